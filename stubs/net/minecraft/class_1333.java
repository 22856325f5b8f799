// Stand-in for Minecraft's LookControl: the point a mob looks at.
package net.minecraft;

public class class_1333 {
    public class_243 lookAt;

    public void method_20248(double x, double y, double z) {
        lookAt = new class_243(x, y, z);
    }
}
