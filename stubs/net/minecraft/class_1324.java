// Stand-in for Minecraft's EntityAttributeInstance: a base value.
package net.minecraft;

public class class_1324 {
    private double baseValue;

    public class_1324(class_1320 attribute) {
        baseValue = attribute.fallback;
    }

    /**
     * No modifiers are applied, unlike Minecraft: this is always the base value.
     */
    public double method_6201() {
        return baseValue;
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }
}
