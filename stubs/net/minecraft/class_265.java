// Stand-in for Minecraft's VoxelShape: a full cube or nothing.
package net.minecraft;

public class class_265 {
    public static final class_265 FULL = new class_265(false);
    public static final class_265 EMPTY = new class_265(true);

    private final boolean empty;

    private class_265(boolean empty) {
        this.empty = empty;
    }

    public boolean method_1110() {
        return empty;
    }
}
