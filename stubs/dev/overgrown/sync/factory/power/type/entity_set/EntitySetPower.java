// Stand-in for the Sync addon's entity-set power: a set of entities, kept by UUID.
package dev.overgrown.sync.factory.power.type.entity_set;

import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.calio.data.SerializableData;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class EntitySetPower extends Power {
    public static final PowerFactory<EntitySetPower> FACTORY = new PowerFactory<>(new class_2960("sync", "entity_set"),
            new SerializableData(), data -> EntitySetPower::new);

    private final Set<UUID> entities = new HashSet<>();

    public EntitySetPower(PowerType<?> type, class_1309 entity) {
        super(type, entity);
    }

    public boolean add(class_1297 entity) {
        return entities.add(entity.method_5667());
    }

    public boolean contains(class_1297 entity) {
        return entities.contains(entity.method_5667());
    }
}
