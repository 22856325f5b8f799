/*
 * Checks that starting the server through the normal entry points registers each of the five power
 * factories under the mod namespace.
 */
package net.galvera.touhouorigins;

import io.github.apace100.apoli.registry.ApoliRegistries;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

    @Test
    void startThroughFabricModJsonRegistersTheFivePowerFactories() throws Exception {
        TestHost.start();

        for (String factory : new String[]{"action_on_origin_gui", "optional_starting_item", "pitfall_prank", "short_burn_duration", "stare_curse"}) {
            // The factory name is the assertion message, so a failure names the missing one.
            assertTrue(ApoliRegistries.POWER_FACTORY.method_17966(TouhouOrigins.id(factory)).isPresent(), factory);
        }
    }
}
