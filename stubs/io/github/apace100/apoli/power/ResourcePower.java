// Stand-in for Apoli's ResourcePower: an int kept between a min and a max.
package io.github.apace100.apoli.power;

import net.minecraft.class_1309;

public class ResourcePower extends Power {
    private final int min;
    private final int max;
    private int value;

    public ResourcePower(PowerType<?> type, class_1309 entity, int startValue, int min, int max) {
        super(type, entity);
        this.min = min;
        this.max = max;
        setValue(startValue);
    }

    public int getValue() {
        return value;
    }

    public int setValue(int value) {
        return this.value = Math.max(min, Math.min(max, value));
    }
}
