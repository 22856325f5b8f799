// Stand-in for Minecraft's PersistentProjectileEntity: an arrow with a pickup permission.
package net.minecraft;

public class class_1665 extends class_1297 {
    public class_1666 field_7572 = class_1666.ALLOWED;

    public class_1665(class_1937 world) {
        super(class_1299.ARROW, world);
    }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        method_18799(new class_243(x, y, z).method_1029().method_1021(speed));
    }

    public enum class_1666 {
        field_7592, ALLOWED
    }
}
