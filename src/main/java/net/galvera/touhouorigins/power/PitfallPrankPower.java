/*
 * Runs a one-shot trap. On use, the holder marks a targeted block. While ticking, the power
 * watches that spot for another living entity. markPitfall sets markedPos, markedWorld and
 * expiresAt, and clearPitfall resets them, so at most one mark exists at a time. The cooldown
 * starts only when markPitfall returns true. A target that steps in gets stumbleTarget and, with
 * snare, extra effects. Up to depth blocks are then broken downward and the mark is cleared.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.data.ApoliDataTypes;
import io.github.apace100.apoli.power.Active;
import io.github.apace100.apoli.power.CooldownPower;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.apoli.util.HudRender;
import io.github.apace100.calio.data.SerializableData;
import io.github.apace100.calio.data.SerializableDataTypes;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.galvera.touhouorigins.TouhouOrigins;

public class PitfallPrankPower extends CooldownPower implements Active {

    /**
     * Blocks must carry this tag, built from the id pitfall_prank_breakable, to be marked, kept or
     * broken.
     */
    private static final class_6862<class_2248> PITFALL_BREAKABLE = class_6862.method_40092(class_7924.field_41254, TouhouOrigins.id("pitfall_prank_breakable"));

    private final double range;
    private final double triggerRadius;
    /**
     * Zero or less means the mark never expires: markPitfall stores Long.MAX_VALUE and tick skips
     * its expiry test.
     */
    private final int trapTicks;
    private final int depth;
    private final boolean snare;

    private Key key;
    /**
     * When this is null, no trap is pending. It is nulled only in clearPitfall, together with
     * markedWorld and expiresAt.
     */
    private class_2338 markedPos;
    private class_5321<class_1937> markedWorld;
    private long expiresAt;

    public PitfallPrankPower(PowerType<?> type, class_1309 entity, int cooldownDuration, HudRender hudRender,
                             double range, double triggerRadius, int trapTicks, int depth, boolean snare) {
        super(type, entity, cooldownDuration, hudRender);

        this.range = range;
        this.triggerRadius = triggerRadius;
        this.trapTicks = trapTicks;
        this.depth = depth;
        this.snare = snare;

        setTicking(true);
    }

    @Override
    public void onUse() {
        if (!canUse() || entity.method_37908().method_8608() || !(entity instanceof class_3222 player)) {
            return;
        }

        // A miss or a repeated mark only shows a message and leaves the cooldown unspent.
        if (markPitfall(player)) {
            use();
        }
    }

    @Override
    public void tick() {
        if (entity.method_37908().method_8608() || markedPos == null || !(entity.method_37908() instanceof class_3218 world)) {
            return;
        }

        // The mark is dropped once the holder's current world key differs from markedWorld.
        if (!world.method_27983().equals(markedWorld)) {
            clearPitfall();
            return;
        }

        // && binds tighter than ||, so expiry counts only when trapTicks > 0, while the block test
        // runs every tick. Example: trapTicks 200 marked at time 1000 clears at 1200.
        if (trapTicks > 0 && world.method_8510() >= expiresAt || !isValidPitfallBlock(world, markedPos)) {
            clearPitfall();
            return;
        }

        class_238 triggerBox = new class_238(markedPos.method_10084()).method_1009(0.15D, 0.75D, 0.15D);
        List<class_1309> targets = world.method_8390(class_1309.class, triggerBox, this::canTriggerPitfall);
        if (!targets.isEmpty()) {
            // Only the first match is handled; triggerPitfall clears the mark, so any others in
            // the box are left alone.
            triggerPitfall(world, targets.get(0));
        }
    }

    private boolean markPitfall(class_3222 player) {
        class_3218 world = player.method_51469();
        class_239 hitResult = player.method_5745(range, 1.0F, false);

        // The cast to class_3965 below depends on this check; any other hit type is reported as no
        // ground.
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            sendMessage(player, "power.touhouorigins.earth_rabbit/pitfall_prank.no_ground");
            return false;
        }

        class_2338 pos = ((class_3965) hitResult).method_17777();
        if (!isValidPitfallBlock(world, pos)) {
            sendMessage(player, "power.touhouorigins.earth_rabbit/pitfall_prank.no_ground");
            return false;
        }

        // Aiming again at the same pending block in the same world is refused without using the
        // cooldown. Aiming at a different block replaces the old mark.
        if (pos.equals(markedPos) && world.method_27983().equals(markedWorld)
                && (trapTicks <= 0 || world.method_8510() < expiresAt)) {
            sendMessage(player, "power.touhouorigins.earth_rabbit/pitfall_prank.already_waiting");
            return false;
        }

        markedPos = pos.method_10062();
        markedWorld = world.method_27983();
        // Example: trapTicks 200 at world time 1000 gives 1200. With trapTicks 0 the mark lasts
        // until it is triggered, becomes invalid or the world changes.
        expiresAt = trapTicks > 0 ? world.method_8510() + trapTicks : Long.MAX_VALUE;

        sendMessage(player, snare
                ? "power.touhouorigins.earth_rabbit/pitfall_prank.marked_snare"
                : "power.touhouorigins.earth_rabbit/pitfall_prank.marked");
        world.method_8396(null, pos, class_3417.field_14653, class_3419.field_15248,
                snare ? 0.5F : 0.45F, snare ? 0.55F : 0.8F);

        class_2680 state = world.method_8320(pos);
        world.method_14199(new class_2388(class_2398.field_11217, state),
                pos.method_10263() + 0.5D, pos.method_10264() + 1.05D, pos.method_10260() + 0.5D,
                6, 0.25D, 0.03D, 0.25D, 0.02D);
        return true;
    }

    /**
     * A block passes when it is in PITFALL_BREAKABLE, method_26214 is not negative and
     * method_31709 is false. The block at method_10084 must also have a method_26220 shape whose
     * method_1110 is true. This test gates marking, keeping the mark and each break.
     */
    private boolean isValidPitfallBlock(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2680 above = world.method_8320(pos.method_10084());
        return state.method_26164(PITFALL_BREAKABLE)
                && state.method_26214(world, pos) >= 0.0F
                && !state.method_31709()
                && above.method_26220(world, pos.method_10084()).method_1110();
    }

    private boolean canTriggerPitfall(class_1309 target) {
        // The holder never triggers its own trap. The null check guards the markedPos reads below.
        if (target == entity || !target.method_5805() || target.method_7325() || markedPos == null) {
            return false;
        }

        // A square test around the block centre: with x 10 and radius 0.22, the centre is 10.5 and
        // x must lie from 10.28 to 10.72. The same rule applies on z.
        double centerX = markedPos.method_10263() + 0.5D;
        double centerZ = markedPos.method_10260() + 0.5D;
        return Math.abs(target.method_23317() - centerX) <= triggerRadius
                && Math.abs(target.method_23321() - centerZ) <= triggerRadius;
    }

    private void triggerPitfall(class_3218 world, class_1309 target) {
        // This is read before any block is broken, so the particles use the original state.
        class_2680 particleState = world.method_8320(markedPos);

        if (target instanceof class_1657 player) {
            sendMessage(player, snare
                    ? "power.touhouorigins.earth_rabbit/pitfall_prank.triggered_snare"
                    : "power.touhouorigins.earth_rabbit/pitfall_prank.triggered");
        }

        stumbleTarget(target);
        if (snare) {
            target.method_6092(new class_1293(class_1294.field_5909, 120, 2, true, true));
            target.method_6092(new class_1293(class_1294.field_5911, 120, 0, true, true));
            target.method_6092(new class_1293(class_1294.field_5901, 100, 0, true, true));
        }
        world.method_8396(null, markedPos, snare ? class_3417.field_15211 : class_3417.field_15037,
                class_3419.field_15245, snare ? 1.0F : 0.8F, snare ? 0.55F : 0.65F);
        world.method_14199(new class_2388(class_2398.field_11217, particleState),
                markedPos.method_10263() + 0.5D, markedPos.method_10264() + 0.2D, markedPos.method_10260() + 0.5D,
                24, 0.35D, 0.25D, 0.35D, 0.03D);

        // Example: depth 4 tests offsets 0 to 3 via method_10087. The walk stops at the first
        // failing block, leaving everything below it.
        for (int i = 0; i < depth; i++) {
            class_2338 breakPos = markedPos.method_10087(i);
            if (!isValidPitfallBlock(world, breakPos)) {
                break;
            }
            world.method_8651(breakPos, true, entity);
        }

        clearPitfall();
    }

    private void stumbleTarget(class_1309 target) {
        class_243 velocity = target.method_18798();
        // The first and third components become 0. The second keeps whichever value is lower: 0.42
        // becomes -0.08, while -0.5 stays.
        target.method_18800(0.0D, Math.min(velocity.field_1351, -0.08D), 0.0D);
        target.field_6037 = true;
        target.method_6092(new class_1293(class_1294.field_5909, 20, 4, true, true));
    }

    private void clearPitfall() {
        markedPos = null;
        markedWorld = null;
        expiresAt = 0;
    }

    private void sendMessage(class_1657 player, String translationKey) {
        player.method_7353(class_2561.method_43471(translationKey), true);
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public void setKey(Key key) {
        this.key = key;
    }

    /**
     * Defaults: cooldown 160, range 8, trigger_radius 0.22, trap_ticks 0 (no expiry), depth 4,
     * snare false. The key is set after construction.
     */
    public static PowerFactory<Power> createFactory() {
        return new PowerFactory<>(TouhouOrigins.id("pitfall_prank"),
                new SerializableData()
                        .add("cooldown", SerializableDataTypes.INT, 160)
                        .add("hud_render", ApoliDataTypes.HUD_RENDER, HudRender.DONT_RENDER)
                        .add("key", ApoliDataTypes.BACKWARDS_COMPATIBLE_KEY, new Key())
                        .add("range", SerializableDataTypes.DOUBLE, 8D)
                        .add("trigger_radius", SerializableDataTypes.DOUBLE, 0.22D)
                        .add("trap_ticks", SerializableDataTypes.INT, 0)
                        .add("depth", SerializableDataTypes.INT, 4)
                        .add("snare", SerializableDataTypes.BOOLEAN, false),
                data ->
                        (type, entity) -> {
                            PitfallPrankPower power = new PitfallPrankPower(type, entity,
                                    data.getInt("cooldown"), data.get("hud_render"),
                                    data.getDouble("range"), data.getDouble("trigger_radius"),
                                    data.getInt("trap_ticks"), data.getInt("depth"), data.getBoolean("snare"));
                            power.setKey(data.get("key"));
                            return power;
                        }
        ).allowCondition();
    }
}
