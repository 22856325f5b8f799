// Stand-in for Minecraft's ItemStack: an item, a count, damage, a custom name and enchantment levels.
package net.minecraft;

import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private class_2561 customName;
    public final Map<class_2960, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int getMaxCount() {
        return item.maxCount;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.customName = customName;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public boolean method_7963() {
        return item.maxDamage > 0;
    }

    public int getDamage() {
        return damage;
    }

    /**
     * Applies the full amount every time; Minecraft also rolls Unbreaking and skips players in
     * creative mode. An item with 250 durability breaks here on the call that brings damage to
     * 250, after which one item is taken from the stack and damage is reset to 0.
     */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        if (!method_7963()) {
            return;
        }
        damage += amount;
        if (damage >= item.maxDamage) {
            breakCallback.accept(entity);
            method_7934(1);
            damage = 0;
        }
    }

    public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
        return item.getAttributeModifiers(slot);
    }

    public boolean method_7951(class_2680 state) {
        return item.isSuitableFor(state);
    }

    public boolean method_7938() {
        return customName != null;
    }

    public class_1799 method_7977(class_2561 name) {
        customName = name;
        return this;
    }

    public class_2561 method_7964() {
        return customName != null ? customName : item.method_7864(this);
    }
}
