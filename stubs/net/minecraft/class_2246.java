// Stand-in for Minecraft's Blocks: the blocks the stand-in world and the tests use.
package net.minecraft;

/**
 * Registers only these ten blocks, unlike Minecraft's Blocks, which registers every vanilla block.
 */
public final class class_2246 {
    public static final class_2248 AIR = register("air", new class_2248(0, false, false, false));
    public static final class_2248 STONE = register("stone", new class_2248(1.5F, true, true, false));
    public static final class_2248 DIRT = register("dirt", new class_2248(0.5F, true, false, false));
    public static final class_2248 GRASS_BLOCK = register("grass_block", new class_2248(0.6F, true, false, false));
    public static final class_2248 COARSE_DIRT = register("coarse_dirt", new class_2248(0.5F, true, false, false));
    public static final class_2248 SAND = register("sand", new class_2248(0.5F, true, false, false));
    public static final class_2248 GRAVEL = register("gravel", new class_2248(0.6F, true, false, false));
    public static final class_2248 BEDROCK = register("bedrock", new class_2248(-1, true, false, false));
    public static final class_2248 CHEST = register("chest", new class_2248(2.5F, true, false, true));
    public static final class_2248 IRON_ORE = register("iron_ore", new class_2248(3, true, true, false));

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
    }
}
