// Stand-in for Fabric Loader: reads the mod's fabric.mod.json and runs its entrypoints once, after the host's mods.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.overgrown.sync.factory.power.type.entity_set.EntitySetPower;
import io.github.apace100.apoli.registry.ApoliRegistries;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2378;

public final class FabricLoader {
    private static boolean started;

    public static JsonObject modJson() {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("fabric.mod.json could not be read", e);
        }
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // The Sync addon starts first and registers its power type.
        class_2378.method_10230(ApoliRegistries.POWER_FACTORY, EntitySetPower.FACTORY.getSerializerId(), EntitySetPower.FACTORY);
        JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
        for (String side : List.of("main", "client")) {
            for (JsonElement entrypoint : entrypoints.has(side) ? entrypoints.getAsJsonArray(side) : List.<JsonElement>of()) {
                try {
                    // Each entry must be a plain class name with a public no-argument constructor;
                    // Fabric also accepts objects with an adapter and a value, and field or method
                    // references.
                    Object initializer = Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
                    if (initializer instanceof ModInitializer main) {
                        main.onInitialize();
                    } else {
                        ((ClientModInitializer) initializer).onInitializeClient();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Entrypoint " + entrypoint + " could not be created", e);
                }
            }
        }
    }
}
