/*
 * Registers five power factories into ApoliRegistries.POWER_FACTORY, each under its own serializer
 * id.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.apoli.power.factory.PowerFactorySupplier;
import io.github.apace100.apoli.registry.ApoliRegistries;

import net.minecraft.class_2378;
import net.galvera.touhouorigins.TouhouOrigins;

public class ModPowers {

    public static void register() {
        TouhouOrigins.LOGGER.debug("Registering power types for touhouorigins");

        registerPower(ActionOnOriginGuiPower::createFactory);
        registerPower(OptionalStartingItemPower::createFactory);
        registerPower(PitfallPrankPower::createFactory);
        registerPower(ShortBurnDurationPower::createFactory);
        registerPower(StareCursePower::createFactory);
    }

    private static void registerPower(PowerFactory<?> powerFactory) {
        // The registry key is getSerializerId(), which is the id passed as the first PowerFactory
        // argument in each createFactory shown here.
        class_2378.method_10230(ApoliRegistries.POWER_FACTORY, powerFactory.getSerializerId(), powerFactory);
    }

    /**
     * The method references in register() match this overload; it builds the factory once and
     * hands it to the PowerFactory overload.
     */
    private static void registerPower(PowerFactorySupplier<?> powerFactorySupplier) {
        registerPower(powerFactorySupplier.createFactory());
    }

}
