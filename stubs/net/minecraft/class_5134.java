// Stand-in for Minecraft's EntityAttributes.
package net.minecraft;

public final class class_5134 {
    public static final class_1320 field_23716 = new class_1320(20);
    public static final class_1320 field_23721 = new class_1320(0);
    public static final class_1320 field_23724 = new class_1320(0);
    public static final class_1320 field_23725 = new class_1320(0);
}
