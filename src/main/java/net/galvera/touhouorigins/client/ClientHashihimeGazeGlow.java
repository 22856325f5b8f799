package net.galvera.touhouorigins.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Client-side set of entity ids that Hashihime's gaze has marked as glowing.
 */
public class ClientHashihimeGazeGlow {

    private static Set<Integer> glowingEntityIds = new HashSet<>();

    public static void setGlowingEntityIds(Set<Integer> entityIds) {
        // Copies the given set, so later changes to the caller's set don't change what isGlowing
        // reports.
        glowingEntityIds = new HashSet<>(entityIds);
    }

    public static void clear() {
        glowingEntityIds.clear();
    }

    public static boolean isGlowing(int entityId) {
        return glowingEntityIds.contains(entityId);
    }
}
