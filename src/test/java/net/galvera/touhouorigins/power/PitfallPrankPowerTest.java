/*
 * Drives the pitfall prank active power. The holder marks the ground it looks at; when another
 * player stands over the mark, blocks below break and effects land on that player. setUp stacks
 * four dirt blocks at x 0 from y -3 to 0 and one stone block at x 2. It places the holder on the
 * dirt looking straight down. Tests read chat messages, the power's cooldown and the column.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.component.PowerHolderComponent;

import net.galvera.touhouorigins.TestHost;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PitfallPrankPowerTest {

    private MinecraftServer server;
    private class_3218 world;
    private class_3222 holder;

    @BeforeEach
    void setUp() throws Exception {
        server = TestHost.start();
        world = server.overworld;
        for (int y = -3; y <= 0; y++) {
            world.setBlockState(new class_2338(0, y, 0), class_2246.DIRT.getDefaultState());
        }
        world.setBlockState(new class_2338(2, 0, 0), class_2246.STONE.getDefaultState());
        holder = server.join();
        // Stands on the dirt, looking straight down at it.
        holder.method_5808(0.5, 1, 0.5, 0, 90);
    }

    @Test
    void refusalsCostNoCooldown() {
        PitfallPrankPower power = TestHost.grant(holder, "pitfall");
        // Looking straight up finds no ground.
        holder.method_5808(0.5, 1, 0.5, 0, -90);
        use();
        // Over the stone at x 2 the answer is also no_ground, so stone does not count as ground
        // for the mark.
        holder.method_5808(2.5, 1, 0.5, 0, 90);
        use();
        assertEquals(message("no_ground"), holder.messages.get(0));
        assertEquals(message("no_ground"), holder.messages.get(1));
        // Neither refusal started the cooldown.
        assertTrue(power.canUse());

        holder.method_5808(0.5, 1, 0.5, 0, 90);
        use();
        assertEquals(message("marked"), holder.messages.get(2));
        // A successful mark does start it.
        assertFalse(power.canUse());

        tick(5);
        use();
        // Using it again while a mark waits gives already_waiting, and by then canUse is true
        // again.
        assertEquals(message("already_waiting"), holder.messages.get(3));
        assertTrue(power.canUse());
    }

    @Test
    void anotherEntityOverTheMarkStumblesAndUpToDepthBlocksBreak() {
        TestHost.grant(holder, "pitfall");
        use();
        class_3222 target = target();

        tick(1);

        assertEquals(message("triggered"), target.messages.get(0));
        // The target's method_18798().field_1351 is exactly -0.08 after the one tick.
        assertEquals(-0.08, target.method_18798().field_1351);
        assertTrue(target.method_6026().contains(new class_1293(class_1294.field_5909, 20, 4, true, true)));
        // assertBlocks lists from y 0 downward. The top three dirt blocks break and the fourth
        // stays, so this test power breaks 3 deep.
        assertBlocks(class_2246.AIR, class_2246.AIR, class_2246.AIR, class_2246.DIRT);
    }

    @Test
    void theSnareAddsItsEffectsAndBreakingStopsAtTheFirstInvalidBlock() {
        // Stone replaces the dirt at y -1 for this test only.
        world.setBlockState(new class_2338(0, -1, 0), class_2246.STONE.getDefaultState());
        TestHost.grant(holder, "snare");
        use();
        class_3222 target = target();

        tick(1);

        assertEquals(message("triggered_snare"), target.messages.get(0));
        assertTrue(target.method_6026().stream().anyMatch(effect -> effect.method_5579() == class_1294.field_5911));
        assertTrue(target.method_6026().stream().anyMatch(effect -> effect.method_5579() == class_1294.field_5901));
        // Only y 0 broke: breaking stops at the stone and does not go on to the dirt below it.
        assertBlocks(class_2246.AIR, class_2246.STONE, class_2246.DIRT, class_2246.DIRT);
    }

    @Test
    void theMarkIsDroppedOnExpiryAndOnLeavingTheDimension() {
        TestHost.grant(holder, "pitfall");
        use();
        // After 21 ticks the mark has expired, so a target arriving later gets no message.
        tick(21);
        class_3222 target = target();
        tick(1);
        assertTrue(target.messages.isEmpty());

        use();
        // A trip to the nether and straight back drops the new mark. The target still standing
        // there gets nothing, and the column stays whole.
        server.nether.method_8649(holder);
        tick(1);
        server.overworld.method_8649(holder);
        tick(1);
        assertTrue(target.messages.isEmpty());
        assertBlocks(class_2246.DIRT, class_2246.DIRT, class_2246.DIRT, class_2246.DIRT);
    }

    private void use() {
        // Fires whichever power is bound to the primary active key, as a key press would.
        PowerHolderComponent.KEY.get(holder).useKey("key.origins.primary_active");
    }

    private void tick(int ticks) {
        TestHost.tick(server, ticks);
    }

    private class_3222 target() {
        class_3222 target = server.join();
        // Stands at the top centre of the marked block.
        target.setPosition(0.5, 1, 0.5);
        return target;
    }

    private void assertBlocks(class_2248... blocks) {
        for (int y = 0; y < blocks.length; y++) {
            // Index y checks depth y below the top; the failure message carries the y.
            assertEquals(blocks[y], world.method_8320(new class_2338(0, -y, 0)).method_26204(), "y " + -y);
        }
    }

    private static String message(String key) {
        return class_2561.LANGUAGE.get("power.touhouorigins.earth_rabbit/pitfall_prank." + key);
    }
}
