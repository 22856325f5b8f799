// Stand-in for the game's start: runs the mod's entrypoints, starts a server on the classpath's data and an optional datapack folder, lets a player join and tick, and prints what the mod registered.
package net.minecraft.server;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.registry.ApoliRegistries;
import java.nio.file.Path;
import net.minecraft.class_3222;

public final class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = MinecraftServer.start(args.length > 0 && !args[0].isBlank() ? Path.of(args[0]) : null);
        class_3222 player = server.join();
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        ApoliRegistries.POWER_FACTORY.entries().keySet().stream().filter(id -> id.namespace().equals("touhouorigins"))
                .forEach(id -> System.out.println("power factory: " + id));
        server.method_3845().getObjectives().keySet().forEach(name -> System.out.println("objective: " + name));
        PowerHolderComponent.KEY.get(player).getPowers().forEach(power -> System.out.println("player power: " + power.getType().getIdentifier()));
    }
}
