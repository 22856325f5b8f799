/*
 * Tests the stare curse with a holder at health 10 facing a target 5 blocks along +z. A long stare
 * builds three staged messages and warns the target once. Damage both ways is scaled by stage and
 * jealousy level, and the stared target glows on the holder's client until out of sight past a
 * grace time.
 */
package net.galvera.touhouorigins.power;

import net.galvera.touhouorigins.TestHost;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StareCursePowerTest {

    private static final String KEY = "power.touhouorigins.hashihime/green_eyed_monster.";

    private MinecraftServer server;
    private class_3222 holder;
    private class_3222 target;

    @BeforeEach
    void setUp() throws Exception {
        server = TestHost.start();
        holder = server.join();
        TestHost.grant(holder, "stare_curse");
        // Looks along +z at the target, which has more health: jealousy level 1.
        holder.method_6033(10);
        target = server.join();
        target.setPosition(0, 0, 5);
    }

    @Test
    void aLongGazeBuildsTheStagesAndScalesTheDamageBothWays() {
        // After 140 ticks all three stages have come, in order, and the target has had one
        // warning.
        tick(140);

        assertEquals(List.of(text("stage_1"), text("stage_2"), text("stage_3")), holder.messages);
        assertEquals(List.of(text("warning")), target.messages);
        // Stage 3 at level 1: dealt x1.12, taken x0.91.
        hit(holder, target, 10);
        // The target starts at 20 and loses 10 x 1.12 = 11.2.
        assertEquals(20 - 11.2F, target.method_6032(), 1.0E-4);
        hit(target, holder, 5);
        // The holder, at 10, loses 5 x 0.91 = 4.55.
        assertEquals(10 - 4.55F, holder.method_6032(), 1.0E-4);
    }

    @Test
    void untrackedTargetsGetTheUnmarkedOrUnenviableMultiplier() {
        // Healed to 20 the holder no longer has less health than the target; 40 ticks give no
        // stage, and a hit of 10 lands as 7.5, x0.75.
        holder.method_6033(20);
        tick(40);
        assertTrue(holder.messages.isEmpty());
        hit(holder, target, 10);
        assertEquals(20 - 7.5F, target.method_6032(), 1.0E-4);

        class_3222 behind = server.join();
        behind.setPosition(0, 0, -5);
        // Back at 10, a target behind the holder is never stared at, and a hit of 10 lands as 9,
        // x0.9.
        holder.method_6033(10);
        hit(holder, behind, 10);
        assertEquals(20 - 9F, behind.method_6032(), 1.0E-4);
    }

    @Test
    void theGazedTargetGlowsOnTheHoldersClientUntilLostPastTheGraceTime() {
        class_310 client = class_310.method_1551();
        tick(1);
        // One tick of staring is enough for the outline.
        assertTrue(client.method_27022(target));

        // Turned 180 away, the outline lasts through 20 more ticks and is gone on the 21st.
        holder.method_5808(0, 0, 0, 180, 0);
        tick(20);
        assertTrue(client.method_27022(target));
        tick(1);
        assertFalse(client.method_27022(target));

        holder.method_5808(0, 0, 0, 0, 0);
        tick(1);
        assertTrue(client.method_27022(target));
        // Disconnecting clears the outline at once, without waiting for a tick.
        client.method_1562().disconnect();
        assertFalse(client.method_27022(target));
    }

    private void tick(int ticks) {
        TestHost.tick(server, ticks);
    }

    private static void hit(class_1309 attacker, class_1309 hurt, float amount) {
        hurt.method_5643(attacker.method_48923().method_48812(attacker), amount);
    }

    private static String text(String key) {
        return class_2561.LANGUAGE.get(KEY + key);
    }
}
