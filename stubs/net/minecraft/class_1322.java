// Stand-in for Minecraft's EntityAttributeModifier: a name and an amount.
package net.minecraft;

public record class_1322(String name, double value) {
    public double method_6186() {
        return value;
    }
}
