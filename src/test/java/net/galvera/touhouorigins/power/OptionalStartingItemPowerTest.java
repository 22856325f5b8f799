/*
 * Checks the optional starting item through test powers. A known item arrives in the first slot
 * with its count of 3, and an unknown item adds nothing. What a full inventory cannot take drops
 * as an item entity at the player.
 */
package net.galvera.touhouorigins.power;

import net.galvera.touhouorigins.TestHost;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OptionalStartingItemPowerTest {

    @Test
    void theStartingItemArrivesAndAnUnknownItemGivesNothing() throws Exception {
        MinecraftServer server = TestHost.start();
        class_3222 player = server.join();

        TestHost.grant(player, "starting_item");
        // Granted after starting_item, so anything it added would sit in slot 1 or later, which
        // the check below rules out.
        TestHost.grant(player, "unknown_item");

        class_1799 given = player.method_31548().main.get(0);
        assertTrue(given.method_31574(class_1802.DIAMOND));
        assertEquals(3, given.getCount());
        // Every slot after the first must be empty.
        assertTrue(player.method_31548().main.stream().skip(1).allMatch(class_1799::method_7960));
    }

    @Test
    void whatAFullInventoryCannotTakeDropsAtThePlayer() throws Exception {
        MinecraftServer server = TestHost.start();
        class_3222 player = server.join();
        // Every main slot holds a sword, leaving no room for the three diamonds.
        player.method_31548().main.replaceAll(slot -> new class_1799(class_1802.IRON_SWORD));

        TestHost.grant(player, "starting_item");

        // Takes the first item entity inside the player's own bounding box.
        class_1542 drop = server.overworld.method_8390(class_1542.class, player.method_5829(), item -> true).get(0);
        assertTrue(drop.stack.method_31574(class_1802.DIAMOND));
        assertEquals(3, drop.stack.getCount());
    }
}
