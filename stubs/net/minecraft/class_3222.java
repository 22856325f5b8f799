// Stand-in for Minecraft's ServerPlayerEntity: a player of the stand-in server, with its network handler.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.server = server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
