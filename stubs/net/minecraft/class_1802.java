// Stand-in for Minecraft's Items: the items the mod and the tests use.
package net.minecraft;

/**
 * Holds only these items, not Minecraft's full list; the durabilities follow Minecraft's (iron
 * tools 250, bow 384, shield 336).
 */
public final class class_1802 {
    public static final class_1792 AIR = register("air", new class_1792(64));
    public static final class_1792 field_8107 = register("arrow", new class_1792(64));
    public static final class_1792 field_8529 = register("book", new class_1792(64));
    public static final class_1792 field_8674 = register("writable_book", new class_1792(1));
    public static final class_1792 field_8360 = register("written_book", new class_1792(16));
    public static final class_1792 field_8719 = register("lead", new class_1792(64));
    public static final class_1792 DIAMOND = register("diamond", new class_1792(64));
    public static final class_1792 IRON_SWORD = register("iron_sword", new class_1829(250, 5));
    public static final class_1792 IRON_AXE = register("iron_axe", new class_1743(250, 8));
    public static final class_1792 IRON_PICKAXE = register("iron_pickaxe", new class_1810(250, 3));
    public static final class_1792 TRIDENT = register("trident", new class_1835(250, 8));
    public static final class_1792 BOW = register("bow", new class_1753(384));
    public static final class_1792 SHIELD = register("shield", new class_1819(336));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
    }
}
