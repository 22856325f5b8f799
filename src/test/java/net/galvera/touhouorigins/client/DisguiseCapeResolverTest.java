/*
 * Checks the resolving flag DisguiseCapeResolver keeps around a supplier call. A nested call must
 * not clear it before the outer call ends, and a supplier that throws must still leave it cleared.
 */
package net.galvera.touhouorigins.client;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DisguiseCapeResolverTest {

    @Test
    void theFlagStaysSetUntilTheOuterCallReturns() {
        boolean stillResolving = DisguiseCapeResolver.withVanillaPlayerListEntry(() -> {
            assertEquals("inner", DisguiseCapeResolver.withVanillaPlayerListEntry(() -> "inner"));
            // Read after the inner call has returned, so a true here shows the inner exit left the
            // flag set.
            return DisguiseCapeResolver.isResolving();
        });

        assertTrue(stillResolving);
        assertFalse(DisguiseCapeResolver.isResolving());
    }

    @Test
    void theFlagIsClearedWhenTheSupplierThrows() {
        assertThrows(IllegalStateException.class, () -> DisguiseCapeResolver.withVanillaPlayerListEntry(() -> {
            throw new IllegalStateException();
        }));

        // The flag is back to false after the exception propagated.
        assertFalse(DisguiseCapeResolver.isResolving());
    }
}
