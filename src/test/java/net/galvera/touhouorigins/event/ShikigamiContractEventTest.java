/*
 * Drives the shikigami contract through a player using a held item. The shikigami holds a book
 * named by text, and would-be masters join at chosen x positions holding an item named Tether.
 * Each test then reads the use result, the shikigami's powers, the stacks and the chat messages.
 * setUp gives every test a fresh server and a shikigami holding a book named Contract.
 */
package net.galvera.touhouorigins.event;

import dev.overgrown.sync.factory.power.type.entity_set.EntitySetPower;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.PowerTypeReference;
import io.github.apace100.apoli.power.ResourcePower;

import net.galvera.touhouorigins.TestHost;
import net.galvera.touhouorigins.TouhouOrigins;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ShikigamiContractEventTest {

    private MinecraftServer server;
    private class_3222 shikigami;
    private class_1799 book;

    @BeforeEach
    void setUp() throws Exception {
        server = TestHost.start();
        shikigami = server.join();
        book = hold(shikigami, class_1802.field_8529, "Contract");
    }

    @Test
    void theContractBindsTheOneMasterHoldingATether() {
        // A single master at x 2.5 is close enough to bind; eachRefusalSaysWhy shows 3.5 is not.
        class_3222 master = master(2.5);
        class_1799 lead = master.method_6047();

        assertEquals(class_1269.field_5812, use().result());

        PowerHolderComponent component = PowerHolderComponent.KEY.get(shikigami);
        // Binding shows on the shikigami as the master inside the entity set power and the boolean
        // resource set to 1.
        EntitySetPower set = component.getPower(new PowerTypeReference<>(TouhouOrigins.id("global/boundless_servitude_set")));
        ResourcePower bound = component.getPower(new PowerTypeReference<>(TouhouOrigins.id("global/boundless_servitude_boolean")));
        assertTrue(set.contains(master));
        assertEquals(1, bound.getValue());
        // In survival both the book and the master's held item are used up.
        assertTrue(book.method_7960());
        assertTrue(lead.method_7960());
        // Each side gets its own linked message as its first chat line.
        assertEquals(class_2561.LANGUAGE.get("power.touhouorigins.boundless_servitude.linked_shikigami"), shikigami.messages.get(0));
        assertEquals(class_2561.LANGUAGE.get("power.touhouorigins.boundless_servitude.linked_master"), master.messages.get(0));

        // Bound once, a second contract is refused.
        hold(shikigami, class_1802.field_8674, "contract");
        master(1);
        use();
        // Index 1, since index 0 is still the linked message.
        assertEquals("You already have a master.", shikigami.messages.get(1));
    }

    @Test
    void creativePlayersKeepTheBookAndTheTether() {
        class_3222 master = master(1);
        // Both players are flagged through method_31549().field_7477, and in that case neither
        // stack is consumed.
        shikigami.method_31549().field_7477 = true;
        master.method_31549().field_7477 = true;

        use();

        assertFalse(book.method_7960());
        assertFalse(master.method_6047().method_7960());
    }

    @Test
    void eachRefusalSaysWhy() {
        // A lone master at 3.5 is out of reach, which counts as no valid master.
        master(3.5);
        use();
        assertEquals("No valid master nearby holding Tether.", shikigami.messages.get(0));

        // Two masters in reach, at 1 and -1, make the choice ambiguous, and the contract is
        // refused.
        master(1);
        master(-1);
        use();
        assertEquals("Too many possible masters nearby.", shikigami.messages.get(1));

        hold(shikigami, class_1802.field_8529, "Notebook");
        // A book with any other name gives field_5811 instead of the field_5812 of a contract, and
        // sends no message: the count stays at the 2 refusals above.
        assertEquals(class_1269.field_5811, use().result());
        assertEquals(2, shikigami.messages.size());
    }

    private net.minecraft.class_1271<class_1799> use() {
        // Uses the main-hand item through the shikigami's field_13987 handler, the same entry a
        // client's use packet reaches.
        return shikigami.field_13987.onPlayerInteractItem(class_1268.field_5808);
    }

    /**
     * Every call joins a new player, so repeated calls add masters rather than move one.
     */
    private class_3222 master(double x) {
        class_3222 master = server.join();
        master.setPosition(x, 0, 0);
        hold(master, class_1802.field_8719, "Tether");
        return master;
    }

    private static class_1799 hold(class_3222 player, class_1792 item, String name) {
        // The stack is named with literal text, which is what the contract matches on, as the
        // Notebook case shows.
        class_1799 stack = new class_1799(item).method_7977(class_2561.method_43470(name));
        player.method_5673(class_1304.field_6173, stack);
        return stack;
    }
}
