// Stand-in for Minecraft's Entity: position, look, motion, age, fire, command tags and tracked data in a world.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private static int nextId;

    private final class_1299<?> type;
    protected class_1937 world;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private boolean sneaking;
    private boolean removed;
    private int fireTicks;
    private final Set<String> commandTags = new HashSet<>();
    private final class_2945 dataTracker = new class_2945();
    public int field_6012;
    public float field_6017;
    public boolean field_6007;
    public boolean field_6037;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /**
     * Only counts age up and burns fire ticks down; Minecraft also deals fire damage every 20
     * ticks while burning.
     */
    public void method_5773() {
        field_6012++;
        if (fireTicks > 0) {
            method_20803(fireTicks - 1);
        }
    }

    public class_1937 method_37908() {
        return world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2945 method_5841() {
        return dataTracker;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void setPosition(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(pos);
    }

    public float method_17682() {
        return type.height();
    }

    public double method_23323(double heightScale) {
        return pos.field_1351 + type.height() * heightScale;
    }

    /**
     * Eye height is always 85% of height here, which is Minecraft's default but not a player's: a
     * 1.8-high player's eye is at 1.53 here instead of Minecraft's 1.62.
     */
    public class_243 method_33571() {
        return pos.method_1031(0, type.height() * 0.85, 0);
    }

    public class_238 method_5829() {
        double half = type.width() / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + type.height(), pos.field_1350 + half);
    }

    public float method_36455() {
        return pitch;
    }

    public float method_5791() {
        return yaw;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        setRotation(yaw, pitch);
    }

    /**
     * Ignores tickDelta; Minecraft interpolates pitch and yaw with it.
     */
    public class_243 method_5828(float tickDelta) {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians),
                Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    /**
     * Samples the ray every 0.05 blocks and stops at the first non-air block; unlike Minecraft, it
     * ignores block shapes, includeFluids and tickDelta.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_33571();
        class_243 look = method_5828(tickDelta);
        for (double distance = 0; distance <= maxDistance; distance += 0.05) {
            class_2338 pos = class_2338.ofFloored(eye.method_1019(look.method_1021(distance)));
            if (!world.method_8320(pos).method_26215()) {
                return new class_3965(class_239.class_240.field_1332, pos);
            }
        }
        return new class_3965(class_239.class_240.MISS, class_2338.ofFloored(eye.method_1019(look.method_1021(maxDistance))));
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public double method_5707(class_243 other) {
        return pos.method_1025(other);
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.pos);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_7325() {
        return false;
    }

    /**
     * Always false; Minecraft compares the scoreboard teams of both entities.
     */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void method_5768() {
        removed = true;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public int method_20802() {
        return fireTicks;
    }

    public void method_20803(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public void method_5639(int seconds) {
        if (fireTicks < seconds * 20) {
            method_20803(seconds * 20);
        }
    }
}
