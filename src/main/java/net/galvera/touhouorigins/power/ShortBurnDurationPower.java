/*
 * Stores one configured tick count, max_fire_ticks, and exposes it through getMaxFireTicks. The
 * class adds no behaviour of its own on gain or tick.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.calio.data.SerializableData;
import io.github.apace100.calio.data.SerializableDataTypes;

import net.minecraft.class_1309;
import net.galvera.touhouorigins.TouhouOrigins;

public class ShortBurnDurationPower extends Power {

    /**
     * The value comes straight from "max_fire_ticks" with no range check here, so zero or negative
     * values are kept as given.
     */
    private final int maxFireTicks;

    public ShortBurnDurationPower(PowerType<?> type, class_1309 entity, int maxFireTicks) {
        super(type, entity);
        this.maxFireTicks = maxFireTicks;
    }

    public int getMaxFireTicks() {
        return maxFireTicks;
    }

    /**
     * max_fire_ticks defaults to 60 when a power definition omits it.
     */
    public static PowerFactory<Power> createFactory() {
        return new PowerFactory<>(TouhouOrigins.id("short_burn_duration"),
                new SerializableData()
                        .add("max_fire_ticks", SerializableDataTypes.INT, 60),
                data ->
                        (type, entity) ->
                                new ShortBurnDurationPower(type, entity, data.getInt("max_fire_ticks"))
        ).allowCondition();
    }
}
