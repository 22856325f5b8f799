// Stand-in for Minecraft's ClientPlayNetworkHandler: the client's connection, which can disconnect.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_634 {
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, class_310.method_1551());
    }
}
