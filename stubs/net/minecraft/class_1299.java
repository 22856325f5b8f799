// Stand-in for Minecraft's EntityType: the size of its entities.
package net.minecraft;

public record class_1299<T extends class_1297>(float width, float height) {
    public static final class_1299<class_1657> PLAYER = new class_1299<>(0.6F, 1.8F);
    public static final class_1299<class_1297> ITEM = new class_1299<>(0.25F, 0.25F);
    public static final class_1299<class_1665> ARROW = new class_1299<>(0.5F, 0.5F);
}
