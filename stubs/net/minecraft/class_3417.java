// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

/**
 * These events carry no sound id.
 */
public final class class_3417 {
    public static final class_3414 field_14653 = new class_3414();
    public static final class_3414 field_15037 = new class_3414();
    public static final class_3414 field_15211 = new class_3414();
    public static final class_3414 field_14600 = new class_3414();
}
