/*
 * Tracks, per thread, whether code is running inside withVanillaPlayerListEntry; the earlier flag
 * is restored in a finally block, so nested calls and thrown exceptions leave the outer state
 * intact.
 */
package net.galvera.touhouorigins.client;

import java.util.function.Supplier;

public final class DisguiseCapeResolver {

    private static final ThreadLocal<Boolean> RESOLVING = ThreadLocal.withInitial(() -> false);

    private DisguiseCapeResolver() {
    }

    public static boolean isResolving() {
        return RESOLVING.get();
    }

    public static <T> T withVanillaPlayerListEntry(Supplier<T> supplier) {
        boolean previous = RESOLVING.get();
        RESOLVING.set(true);
        try {
            return supplier.get();
        } finally {
            RESOLVING.set(previous);
        }
    }
}
