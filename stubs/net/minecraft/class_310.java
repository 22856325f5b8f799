// Stand-in for Minecraft's MinecraftClient: the one client, its connection, its task queue and the outline check.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    private final class_634 networkHandler = new class_634();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public void execute(Runnable task) {
        task.run();
    }

    // Nothing glows in the stand-in world by itself.
    public boolean method_27022(class_1297 entity) {
        return false;
    }
}
