/*
 * Holds one shared class_2960 built from "hashihime_gaze_glow" through TouhouOrigins.id.
 */
package net.galvera.touhouorigins.network;

import net.minecraft.class_2960;
import net.galvera.touhouorigins.TouhouOrigins;

public class ModPackets {

    public static final class_2960 HASHIHIME_GAZE_GLOW = TouhouOrigins.id("hashihime_gaze_glow");

}
