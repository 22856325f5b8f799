/*
 * Registers server-side hooks that create four scoreboard objectives at startup and make sure
 * players hold the shikigami global powers. applyShikigamiPowers runs on join, on player entity
 * load and on player copy, and ShikigamiContractEvent also calls it. It applies the global power
 * set, then adds each listed power under the global power source and syncs once if anything
 * changed.
 */
package net.galvera.touhouorigins.event;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.global.GlobalPowerSetUtil;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.PowerTypeReference;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.galvera.touhouorigins.TouhouOrigins;

public final class TouhouEventHandlers {

    private static final List<String> SCOREBOARD_OBJECTIVES = List.of(
        "amanojakuArmor",
        "vsMaxHealth",
        "vsCurrentHealth",
        "vsConstant"
    );

    private static final List<PowerType<? extends Power>> SHIKIGAMI_GLOBAL_POWERS = List.of(
        power("global/boundless_servitude"),
        power("global/boundless_servitude_boolean"),
        power("global/boundless_servitude_set"),
        power("global/linked_by_the_soul"),
        power("global/spiritual_gaze"),
        power("global/by_masters_side"),
        power("global/faithful_protector")
    );

    private TouhouEventHandlers() {
    }

    /**
     * Joining players are handled through server.execute, which defers the work to a task on the
     * server instead of running it inside the connection callback. COPY_FROM covers the new player
     * instance that replaces an old one.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
            SCOREBOARD_OBJECTIVES.forEach(objective -> ensureScoreboardObjective(server.method_3845(), objective)));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            server.execute(() -> applyShikigamiPowers(handler.field_14140)));

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_3222 player) {
                applyShikigamiPowers(player);
            }
        });

        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
            applyShikigamiPowers(newPlayer));
    }

    public static void applyShikigamiPowers(class_3222 player) {
        // Null players and client-side worlds are ignored, so callers can pass any player without
        // checking first.
        if (player == null || player.method_37908().field_9236) {
            return;
        }

        GlobalPowerSetUtil.applyGlobalPowers(player);
        PowerHolderComponent component = PowerHolderComponent.KEY.get(player);
        boolean changed = false;
        for (PowerType<?> power : SHIKIGAMI_GLOBAL_POWERS) {
            // The non-short-circuit |= makes addPower run for every listed power. changed is true
            // if any call reported an addition, so the component is synced at most once per call,
            // and not at all when every power was already present.
            changed |= component.addPower(power, GlobalPowerSetUtil.POWER_SOURCE);
        }
        if (changed) {
            component.sync();
        }
    }

    /**
     * Creates the objective only when none exists with that name, so restarting a server with
     * saved scoreboards neither duplicates nor replaces objectives.
     */
    private static void ensureScoreboardObjective(class_269 scoreboard, String name) {
        if (scoreboard.method_1165(name) == null) {
            scoreboard.method_1168(name, class_274.field_1468, class_2561.method_43470(name), class_274.class_275.field_1472);
        }
    }

    private static PowerType<? extends Power> power(String path) {
        return new PowerTypeReference<>(TouhouOrigins.id(path));
    }
}
