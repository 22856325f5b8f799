/*
 * Checks that the origin_gui test power runs its action each time the origin screen goes from
 * closed to open. A counter resource granted alongside it does the counting.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.power.ResourcePower;
import io.github.apace100.origins.component.OriginComponent;
import io.github.apace100.origins.registry.ModComponents;

import net.galvera.touhouorigins.TestHost;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ActionOnOriginGuiPowerTest {

    @Test
    void runsItsActionOnceEachTimeTheOriginScreenOpens() throws Exception {
        MinecraftServer server = TestHost.start();
        class_3222 player = server.join();
        ResourcePower counter = TestHost.grant(player, "counter");
        TestHost.grant(player, "origin_gui");
        OriginComponent origin = ModComponents.ORIGIN.get(player);

        // No selection has started yet, so the first tick leaves the count at 0.
        server.tick();
        assertEquals(0, counter.getValue());

        origin.selectingOrigin(true);
        server.tick();
        server.tick();
        // Two ticks with the screen open still count only 1.
        assertEquals(1, counter.getValue());

        origin.selectingOrigin(false);
        server.tick();
        // One tick closed, then reopened, counts a second opening.
        origin.selectingOrigin(true);
        server.tick();
        assertEquals(2, counter.getValue());
    }
}
