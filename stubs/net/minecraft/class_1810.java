// Stand-in for Minecraft's PickaxeItem: suits the blocks mined by pickaxe.
package net.minecraft;

public class class_1810 extends class_1792 {
    public class_1810(int maxDamage, float attackDamage) {
        super(1, maxDamage, attackDamage);
    }

    @Override
    public boolean isSuitableFor(class_2680 state) {
        return state.method_26204().pickaxeMineable;
    }
}
