/*
 * Checks the server-side event handlers. Four scoreboard objectives exist after start, and a
 * repeated start keeps them. The seven global shikigami powers are given to a player who joins or
 * respawns, and applying them again sends no extra sync.
 */
package net.galvera.touhouorigins.event;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.PowerTypeReference;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.galvera.touhouorigins.TestHost;
import net.galvera.touhouorigins.TouhouOrigins;
import net.minecraft.class_266;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class TouhouEventHandlersTest {

    @Test
    void objectivesExistAfterTheStartAndExistingOnesAreKept() throws Exception {
        MinecraftServer server = TestHost.start();
        for (String name : List.of("amanojakuArmor", "vsMaxHealth", "vsCurrentHealth", "vsConstant")) {
            // The objective name is the failure message.
            assertNotNull(server.method_3845().method_1165(name), name);
        }
        class_266 constant = server.method_3845().method_1165("vsConstant");

        // Started again on the same scoreboard: adding an existing objective would throw.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        // assertSame, not merely non-null, proves the existing objective object was kept rather
        // than replaced.
        assertSame(constant, server.method_3845().method_1165("vsConstant"));
    }

    @Test
    void aJoiningPlayerHoldsTheGlobalPowersAndARepeatedApplySyncsNothing() throws Exception {
        MinecraftServer server = TestHost.start();
        class_3222 player = server.join();
        // The powers are checked only after one tick has run past the join.
        server.tick();
        assertHoldsGlobalPowers(player);
        PowerHolderComponent component = PowerHolderComponent.KEY.get(player);
        // syncCount counts syncs of the player's power component: exactly one after joining.
        assertEquals(1, component.syncCount);

        // Applying the powers again to a player who already holds all of them must leave the count
        // at 1.
        TouhouEventHandlers.applyShikigamiPowers(player);
        assertEquals(1, component.syncCount);
    }

    @Test
    void aRespawnedPlayerHoldsTheGlobalPowersAgain() throws Exception {
        MinecraftServer server = TestHost.start();
        // respawn returns a new player object, and that object is the one checked.
        assertHoldsGlobalPowers(server.respawn(server.join()));
    }

    private static void assertHoldsGlobalPowers(class_3222 player) {
        for (String power : List.of("boundless_servitude", "boundless_servitude_boolean", "boundless_servitude_set",
                "linked_by_the_soul", "spiritual_gaze", "by_masters_side", "faithful_protector")) {
            // Each name is looked up as global/<name> under the mod namespace.
            assertNotNull(PowerHolderComponent.KEY.get(player).getPower(new PowerTypeReference<>(TouhouOrigins.id("global/" + power))), power);
        }
    }
}
