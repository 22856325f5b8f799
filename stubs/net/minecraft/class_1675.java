// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft;

public final class class_1675 {
    /**
     * Ignores stack and damageModifier, which Minecraft uses to choose and enchant the arrow.
     */
    public static class_1665 method_18813(class_1309 entity, class_1799 stack, float damageModifier) {
        class_1665 arrow = new class_1665(entity.method_37908());
        arrow.setPosition(entity.method_23317(), entity.method_33571().field_1351 - 0.1, entity.method_23321());
        return arrow;
    }
}
