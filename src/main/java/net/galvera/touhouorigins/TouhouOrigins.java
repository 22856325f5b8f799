/*
 * Entry point of the mod. At initialisation it registers the power factories, then the event
 * handlers, then the shikigami contract event. It also holds the mod id and logger, and builds ids
 * under that namespace.
 */
package net.galvera.touhouorigins;

import net.fabricmc.api.ModInitializer;
import net.galvera.touhouorigins.event.ShikigamiContractEvent;
import net.galvera.touhouorigins.event.TouhouEventHandlers;
import net.galvera.touhouorigins.power.ModPowers;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TouhouOrigins implements ModInitializer {

    public static final String MOD_ID = "touhouorigins";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModPowers.register();
        TouhouEventHandlers.register();
        ShikigamiContractEvent.register();
    }

    /**
     * Identifier under the mod's own namespace.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }
}
