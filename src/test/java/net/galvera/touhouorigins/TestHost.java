/*
 * Helpers shared by the tests. They start a server, run it a set number of ticks, and grant a
 * power from the test namespace to an entity.
 */
package net.galvera.touhouorigins;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerTypeReference;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the stand-in server as the game would, and grants the tests' powers from src/test/resources/data/test.
 */
public final class TestHost {

    public static MinecraftServer start() throws Exception {
        return MinecraftServer.start(null);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * The caller's T must match the power's class, since the returned value is cast to whatever
     * the call site expects.
     */
    public static <T extends Power> T grant(class_1309 entity, String power) {
        PowerTypeReference<T> type = new PowerTypeReference<>(new class_2960("test", power));
        // Every grant uses the same source id test:source.
        PowerHolderComponent.KEY.get(entity).addPower(type, new class_2960("test", "source"));
        // Looked up again after adding, so callers get the instance the holder keeps, whose state
        // the tests then read.
        return PowerHolderComponent.KEY.get(entity).getPower(type);
    }
}
