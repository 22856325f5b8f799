// Stand-in for Minecraft's Block: hardness, whether it is solid, mined by pickaxe or holds a block entity.
package net.minecraft;

public class class_2248 {
    final float hardness;
    final boolean solid;
    final boolean pickaxeMineable;
    final boolean blockEntity;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(float hardness, boolean solid, boolean pickaxeMineable, boolean blockEntity) {
        this.hardness = hardness;
        this.solid = solid;
        this.pickaxeMineable = pickaxeMineable;
        this.blockEntity = blockEntity;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }
}
