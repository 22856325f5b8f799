/*
 * Checks that the short_burn test power caps fire on its holder. Both players get the same
 * method_5639(10); the holder ends at 40 fire ticks while the other player gets the uncapped 200.
 */
package net.galvera.touhouorigins.power;

import net.galvera.touhouorigins.TestHost;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ShortBurnDurationPowerTest {

    @Test
    void fireOnAHolderLastsAtMostItsCap() throws Exception {
        MinecraftServer server = TestHost.start();
        class_3222 holder = server.join();
        class_3222 other = server.join();
        TestHost.grant(holder, "short_burn");

        holder.method_5639(10);
        other.method_5639(10);

        assertEquals(40, holder.method_20802());
        assertEquals(200, other.method_20802());
    }
}
