// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, status effects and who hit whom.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final class_5819 random = new class_5819();
    private float health;
    private float absorption;
    private class_1309 attacker;
    private class_1309 attacking;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = (float) method_26825(class_5134.field_23716);
    }

    /**
     * Moves by the whole velocity each tick, with no gravity, drag or collisions as in Minecraft.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        setPosition(method_23317() + method_18798().field_1352, method_23318() + method_18798().field_1351,
                method_23321() + method_18798().field_1350);
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    public double method_26825(class_1320 attribute) {
        return method_5996(attribute).method_6201();
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, (float) method_26825(class_5134.field_23716)));
    }

    public float method_6067() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = absorption;
    }

    public int method_6096() {
        return (int) method_26825(class_5134.field_23724);
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    @Override
    public boolean method_5863() {
        return !isRemoved();
    }

    /**
     * Takes the full amount off health, with none of Minecraft's armor, absorption, resistance or
     * hurt cooldown.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || !method_5805()) {
            return false;
        }
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
            living.attacking = this;
        }
        method_6033(health - amount);
        return true;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    public class_1309 method_6052() {
        return attacking;
    }

    /**
     * Always true; Minecraft refuses targets that can't take damage and players on peaceful.
     */
    public boolean method_18395(class_1309 target) {
        return true;
    }

    /**
     * Steps 0.1 blocks along the eye-to-eye line instead of raycasting collision shapes, and has
     * no 128-block limit as Minecraft does.
     */
    public boolean method_6057(class_1297 other) {
        class_243 eye = method_33571();
        class_243 step = other.method_33571().method_1020(eye);
        double length = Math.sqrt(step.method_1027());
        for (double distance = 0; distance < length; distance += 0.1) {
            class_2338 pos = class_2338.ofFloored(eye.method_1019(step.method_1021(distance / length)));
            if (method_37908().method_8320(pos).method_26216(method_37908(), pos)) {
                return false;
            }
        }
        return true;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    /**
     * Does nothing; Minecraft sends the break status to nearby players.
     */
    public void method_20235(class_1304 slot) {
    }

    /**
     * Replaces any effect of the same type outright, where Minecraft keeps the stronger or longer
     * one.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public class_5819 method_6051() {
        return random;
    }
}
