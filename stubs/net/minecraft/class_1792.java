// Stand-in for Minecraft's Item: stack size, durability and main-hand attack damage.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

public class class_1792 {
    final int maxCount;
    final int maxDamage;
    private final float attackDamage;

    public class_1792(int maxCount, int maxDamage, float attackDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.attackDamage = attackDamage;
    }

    public class_1792(int maxCount) {
        this(maxCount, 0, 0);
    }

    public class_2561 method_7848() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471("item." + id.namespace() + "." + id.method_12832());
    }

    public class_2561 method_7864(class_1799 stack) {
        return method_7848();
    }

    public boolean isSuitableFor(class_2680 state) {
        return false;
    }

    /**
     * Gives only the attack-damage modifier in the main hand; Minecraft's tools also carry an
     * attack-speed modifier.
     */
    public Multimap<class_1320, class_1322> getAttributeModifiers(class_1304 slot) {
        return attackDamage > 0 && slot == class_1304.field_6173
                ? ImmutableMultimap.of(class_5134.field_23721, new class_1322("Weapon modifier", attackDamage))
                : ImmutableMultimap.of();
    }
}
