// Stand-in for Minecraft's World: blocks by position, entities, time and a dimension key.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_1937 {
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private long time;

    public class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        field_9236 = isClient;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8510() {
        return time;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        // Ignores drop and breaker, so nothing drops and no break effect shows; Minecraft's
        // breakBlock drops the block's items when drop is true.
        return !method_8320(pos).method_26215() && blocks.remove(pos) != null;
    }

    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        return entities.add(entity);
    }

    public List<? extends class_1657> method_18456() {
        return method_8390(class_1657.class, null, player -> true);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && (box == null || entity.method_5829().intersects(box))
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Both sound methods have empty bodies here, so no sound plays, unlike Minecraft.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && entity.world == this) {
                tickEntity(entity);
            }
        }
        entities.removeIf(entity -> !entity.method_5805() || entity.world != this);
    }

    protected void tickEntity(class_1297 entity) {
        entity.method_5773();
    }
}
