// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

/**
 * Unlike Minecraft's registered effects, these are bare objects with no id, colour or category.
 */
public final class class_1294 {
    public static final class_1291 field_5904 = new class_1291();
    public static final class_1291 field_5909 = new class_1291();
    public static final class_1291 field_5917 = new class_1291();
    public static final class_1291 field_5901 = new class_1291();
    public static final class_1291 field_5910 = new class_1291();
    public static final class_1291 field_5924 = new class_1291();
    public static final class_1291 field_5907 = new class_1291();
    public static final class_1291 field_5918 = new class_1291();
    public static final class_1291 field_5905 = new class_1291();
    public static final class_1291 field_5911 = new class_1291();
    public static final class_1291 field_5898 = new class_1291();
}
