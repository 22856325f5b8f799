// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft;

import java.util.Map;

public final class class_1890 {
    public static Map<class_2960, Integer> method_8222(class_1799 stack) {
        // Returns the stack's own map; Minecraft's EnchantmentHelper builds a new one.
        return stack.enchantments;
    }
}
