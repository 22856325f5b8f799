// Stand-in for Minecraft's BlockState: the one state of a block.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.AIR;
    }

    public float method_26214(class_1937 world, class_2338 pos) {
        return block.hardness;
    }

    public boolean method_31709() {
        return block.blockEntity;
    }

    public boolean method_26216(class_1937 world, class_2338 pos) {
        return block.solid;
    }

    /**
     * World and pos are ignored here, and the shape is only ever a full cube or empty, unlike
     * Minecraft's per-block shapes.
     */
    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return block.solid ? class_265.FULL : class_265.EMPTY;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(class_7923.field_41175.method_10221(block));
    }
}
