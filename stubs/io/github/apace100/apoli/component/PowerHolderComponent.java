// Stand-in for Apoli's PowerHolderComponent: the powers an entity holds, by type and source, ticked by the server.
package io.github.apace100.apoli.component;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import io.github.apace100.apoli.power.Active;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class PowerHolderComponent {
    public static final ComponentKey<PowerHolderComponent> KEY = new ComponentKey<>(PowerHolderComponent::new);

    private final class_1297 owner;
    private final Map<class_2960, Power> powers = new LinkedHashMap<>();
    private final Map<class_2960, Set<class_2960>> sources = new HashMap<>();
    // How many times the powers were sent to the clients.
    public int syncCount;

    private PowerHolderComponent(class_1297 owner) {
        this.owner = owner;
    }

    public boolean addPower(PowerType<?> type, class_2960 source) {
        class_2960 id = type.getIdentifier();
        if (sources.getOrDefault(id, Set.of()).contains(source)) {
            return false;
        }
        if (!powers.containsKey(id)) {
            Power power = type.create((class_1309) owner);
            if (power == null) {
                return false;
            }
            powers.put(id, power);
            power.onGained();
        }
        return sources.computeIfAbsent(id, key -> new HashSet<>()).add(source);
    }

    @SuppressWarnings("unchecked")
    public <T extends Power> T getPower(PowerType<T> type) {
        return (T) powers.get(type.getIdentifier());
    }

    public Collection<Power> getPowers() {
        return powers.values();
    }

    public static <T> List<T> getPowers(class_1297 entity, Class<T> powerClass) {
        return KEY.get(entity).getPowers().stream().filter(power -> powerClass.isInstance(power) && power.isActive()).map(powerClass::cast).toList();
    }

    /**
     * This sends nothing and only raises the count, whereas Apoli's component sends its data to
     * the clients.
     */
    public void sync() {
        syncCount++;
    }

    /**
     * The type is ignored and the whole component is counted, whereas Apoli sends just that power
     * to the clients.
     */
    public static void syncPower(class_1297 entity, PowerType<?> type) {
        KEY.get(entity).sync();
    }

    public void serverTick() {
        List.copyOf(powers.values()).stream().filter(Power::shouldTick).forEach(Power::tick);
    }

    // What the server does with a player's key press: each active power on that key is used.
    public void useKey(String key) {
        for (Power power : List.copyOf(powers.values())) {
            if (power instanceof Active active && active.getKey().key.equals(key) && power.isActive()) {
                active.onUse();
            }
        }
    }
}
