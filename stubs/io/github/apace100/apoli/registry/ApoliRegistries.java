// Stand-in for Apoli's registries: the power factories, with Apoli's own simple and resource types.
package io.github.apace100.apoli.registry;

import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.ResourcePower;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.calio.data.SerializableData;
import io.github.apace100.calio.data.SerializableDataTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public final class ApoliRegistries {
    public static final class_2378<PowerFactory<?>> POWER_FACTORY = new class_2378<>();

    static {
        register(new PowerFactory<>(new class_2960("apoli", "simple"), new SerializableData(), data -> Power::new));
        // Apoli's resource type also reads hud_render, min_action and max_action, while this one
        // reads only the three numbers.
        register(new PowerFactory<>(new class_2960("apoli", "resource"), new SerializableData()
                .add("min", SerializableDataTypes.INT)
                .add("max", SerializableDataTypes.INT)
                .add("start_value", SerializableDataTypes.INT, null),
                data -> (type, entity) -> new ResourcePower(type, entity,
                        data.get("start_value") != null ? data.getInt("start_value") : data.getInt("min"), data.getInt("min"), data.getInt("max"))));
    }

    private static void register(PowerFactory<?> factory) {
        class_2378.method_10230(POWER_FACTORY, factory.getSerializerId(), factory);
    }
}
