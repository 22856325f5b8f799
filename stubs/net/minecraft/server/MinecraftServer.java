// Stand-in for Minecraft's server: two worlds, a scoreboard, a task queue, the data of the classpath and a datapack, players joining and respawning.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.github.apace100.apoli.power.PowerTypeRegistry;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class MinecraftServer {
    private static final class_2960 DIMENSION = new class_2960("dimension");

    public final class_3218 overworld = new class_3218(this, new class_5321<>(DIMENSION, new class_2960("overworld")));
    public final class_3218 nether = new class_3218(this, new class_5321<>(DIMENSION, new class_2960("the_nether")));
    private final class_2995 scoreboard = new class_2995();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    // Runs the loader, reads the data of the classpath and of the given datapack folder (may be null), and starts.
    public static MinecraftServer start(Path datapack) throws IOException, URISyntaxException {
        // Bootstrap: the blocks and items are registered before anything looks them up.
        Objects.requireNonNull(class_2246.AIR);
        Objects.requireNonNull(class_1802.AIR);
        FabricLoader.start();
        Set<Path> roots = new LinkedHashSet<>();
        for (String folder : List.of("data", "assets")) {
            for (URL url : Collections.list(ClassLoader.getSystemResources(folder))) {
                if (url.getProtocol().equals("file")) {
                    roots.add(Path.of(url.toURI()).getParent());
                }
            }
        }
        if (datapack != null) {
            roots.add(datapack);
        }
        class_6862.VALUES.clear();
        PowerTypeRegistry.clear();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(file -> file.toString().endsWith(".json")).toList()) {
                    load(root.relativize(file).toString().replace('\\', '/').split("/", 4), file);
                }
            }
        }
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    private static void load(String[] path, Path file) throws IOException {
        if (path.length < 4) {
            return;
        }
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        class_2960 id = new class_2960(path[1], path[3].substring(0, path[3].length() - 5));
        if (path[0].equals("assets") && path[2].equals("lang") && path[3].equals("en_us.json")) {
            json.entrySet().forEach(entry -> class_2561.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        } else if (path[0].equals("data") && path[2].equals("powers")) {
            PowerTypeRegistry.load(id, json);
        } else if (path[0].equals("data") && path[2].equals("tags") && path[3].startsWith("blocks/")) {
            // Each file's values replace any set already loaded for that tag, and every entry must
            // be a plain id string; Minecraft merges a tag's files across packs unless replace is
            // true, resolves entries starting with # to other tags and accepts entries written as
            // objects.
            class_6862.VALUES.put(class_6862.method_40092(class_7924.field_41254, new class_2960(path[1], id.path().substring(7))),
                    json.getAsJsonArray("values").asList().stream().map(value -> new class_2960(value.getAsString())).collect(Collectors.toSet()));
        }
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        overworld.tick();
        nether.tick();
    }

    public class_3222 join() {
        class_3222 player = new class_3222(this, overworld);
        overworld.method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, this);
        return player;
    }

    public class_3222 respawn(class_3222 oldPlayer) {
        // The new player always starts in the overworld and the copy is always reported with alive
        // false; Minecraft's respawn can use another world and passes true when the player comes
        // back alive from the End.
        class_3222 player = new class_3222(this, overworld);
        player.setUuid(oldPlayer.method_5667());
        oldPlayer.method_5768();
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, player, false);
        overworld.method_8649(player);
        return player;
    }
}
