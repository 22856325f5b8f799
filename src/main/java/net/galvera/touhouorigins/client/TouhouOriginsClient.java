/*
 * Feeds the client's gaze outline set from the server. Each HASHIHIME_GAZE_GLOW packet's ids go to
 * ClientHashihimeGazeGlow, and disconnecting clears it so no outline outlives the connection.
 */
package net.galvera.touhouorigins.client;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.galvera.touhouorigins.network.ModPackets;

public class TouhouOriginsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The payload is the count followed by each id, as StareCursePower writes it.
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.HASHIHIME_GAZE_GLOW, (client, handler, buf, responseSender) -> {
            int count = buf.readInt();
            Set<Integer> entityIds = new HashSet<>();
            // A count of zero still passes an empty set on, so a packet with no ids is not
            // ignored.
            for (int i = 0; i < count; i++) {
                entityIds.add(buf.readInt());
            }
            // The set is built on the network thread and applied on the client thread through
            // execute, so ClientHashihimeGazeGlow is only written there.
            client.execute(() -> ClientHashihimeGazeGlow.setGlowingEntityIds(entityIds));
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientHashihimeGazeGlow.clear());
    }
}
