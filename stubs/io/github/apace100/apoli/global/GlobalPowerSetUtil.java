// Stand-in for Apoli's GlobalPowerSetUtil: the stand-in host loads no global power sets, so there is none to apply.
package io.github.apace100.apoli.global;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

public final class GlobalPowerSetUtil {
    public static final class_2960 POWER_SOURCE = new class_2960("apoli", "global");

    public static void applyGlobalPowers(class_1297 entity) {
    }
}
