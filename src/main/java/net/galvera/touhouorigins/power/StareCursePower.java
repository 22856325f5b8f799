/*
 * Drives a gaze curse each server tick: the holder's look direction picks the best-aligned nearby
 * living target, and a per-target GazeTarget record builds up gaze ticks while that target stays
 * "enviable". Enviability is a 0–6 jealousy level from six stat comparisons between target and
 * holder. Gaze ticks map to stages 0–3, which drive warning and stage messages, particles and the
 * two public damage hooks. Tracked targets expire after losing sight for more than graceTicks or
 * dropping below the jealousy threshold. The set of tracked entity ids is pushed to the holding
 * player's client only when it changes.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.calio.data.SerializableData;
import io.github.apace100.calio.data.SerializableDataTypes;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.galvera.touhouorigins.TouhouOrigins;
import net.galvera.touhouorigins.network.ModPackets;

import org.joml.Vector3f;

public class StareCursePower extends Power {
    private static final class_2390 ENVY_PARTICLE = new class_2390(new Vector3f(0.05F, 0.75F, 0.25F), 1.0F);

    private final double distance;
    private final double minimumDot;
    private final int maxGazeTicks;
    private final int minimumJealousyLevel;
    private final int graceTicks;
    private final float unmarkedDamageMultiplier;
    private final float unenviableDamageMultiplier;

    private static final int TARGET_WARNING_COOLDOWN_TICKS = 200;
    private static final int STAGE_MESSAGE_COOLDOWN_TICKS = 40;
    /**
     * Keyed by target UUID so a target that leaves view and returns within the grace period
     * resumes its accumulated gaze instead of starting over.
     */
    private final Map<UUID, GazeTarget> trackedTargets = new HashMap<>();
    /**
     * Ids from the last glow packet, compared against the fresh set so an unchanged set sends
     * nothing.
     */
    private Set<Integer> syncedGlowEntityIds = new HashSet<>();
    /**
     * Shared across all targets, so stage messages for different targets are spaced at least 40
     * ticks apart.
     */
    private int stageMessageCooldown;

    public StareCursePower(PowerType<?> type, class_1309 entity, double distance, double minimumDot, int maxGazeTicks, int minimumJealousyLevel, int graceTicks, float unmarkedDamageMultiplier, float unenviableDamageMultiplier) {
        super(type, entity);
        this.distance = distance;
        this.minimumDot = minimumDot;
        this.maxGazeTicks = maxGazeTicks;
        this.minimumJealousyLevel = minimumJealousyLevel;
        this.graceTicks = graceTicks;
        this.unmarkedDamageMultiplier = unmarkedDamageMultiplier;
        this.unenviableDamageMultiplier = unenviableDamageMultiplier;
        this.setTicking(true);
    }

    @Override
    public void tick() {
        // Clearing here drops every accumulated gaze as soon as the power stops applying, and the
        // glow sync then sends an empty set once.
        if (this.entity.method_37908().field_9236 || !this.isActive()) {
            this.resetGaze();
            return;
        }

        if (this.stageMessageCooldown > 0) {
            this.stageMessageCooldown--;
        }

        // Stays null when nothing is aimed at or the aimed target is below the threshold, so every
        // tracked entry counts as unseen this tick.
        UUID lookedAtUuid = null;
        Optional<class_1309> target = this.findLookedAtTarget();
        if (target.isPresent()) {
            class_1309 lookedAt = target.get();
            int currentJealousyLevel = this.getJealousyLevel(lookedAt);

            if (currentJealousyLevel >= this.minimumJealousyLevel) {
                lookedAtUuid = lookedAt.method_5667();
                this.updateGazeTarget(lookedAt, currentJealousyLevel);
            }
        }

        // Runs after updateGazeTarget, so the looked-at entry has lostSightTicks reset and is
        // skipped by the unseen increment; a new entry's warning cooldown is also decremented on
        // the tick it is set.
        this.tickTrackedTargets(lookedAtUuid);
        this.syncClientGlow();
    }

    private void updateGazeTarget(class_1309 target, int currentJealousyLevel) {
        GazeTarget gazeTarget = this.trackedTargets.computeIfAbsent(target.method_5667(), uuid -> new GazeTarget());
        // Capped at maxGazeTicks; with the default 160 stage 3 (140 ticks) is reachable, but a cap
        // below 140 would hold the stage at 2 or lower.
        gazeTarget.gazeTicks = Math.min(gazeTarget.gazeTicks + 1, this.maxGazeTicks);
        gazeTarget.jealousyLevel = currentJealousyLevel;
        gazeTarget.lostSightTicks = 0;

        this.warnTarget(target, gazeTarget);

        int stage = this.getGazeStage(gazeTarget);
        this.notifyGazeStage(gazeTarget, stage);
        this.spawnGazeParticles(target, gazeTarget, stage);
    }

    /**
     * Only fires for a class_3222 target, then stays silent for 200 ticks of that entry's
     * cooldown.
     */
    private void warnTarget(class_1309 target, GazeTarget gazeTarget) {
        if (!(target instanceof class_3222 player) || gazeTarget.warningCooldown > 0) {
            return;
        }

        player.method_7353(class_2561.method_43471("power.touhouorigins.hashihime/green_eyed_monster.warning"), true);
        gazeTarget.warningCooldown = TARGET_WARNING_COOLDOWN_TICKS;
    }

    private void notifyGazeStage(GazeTarget gazeTarget, int stage) {
        // A stage is announced only when it rises past the last announced one; stage 0 is never
        // announced because lastNotifiedStage starts at 0. If the shared cooldown blocks it,
        // lastNotifiedStage is unchanged, so the message retries on later ticks.
        if (stage <= gazeTarget.lastNotifiedStage || this.stageMessageCooldown > 0 || !(this.entity instanceof class_3222 player)) {
            return;
        }

        player.method_7353(class_2561.method_43471("power.touhouorigins.hashihime/green_eyed_monster.stage_" + stage), true);
        gazeTarget.lastNotifiedStage = stage;
        this.stageMessageCooldown = STAGE_MESSAGE_COOLDOWN_TICKS;
    }

    private void spawnGazeParticles(class_1309 target, GazeTarget gazeTarget, int stage) {
        // The modulo on field_6012 limits bursts to one tick in ten.
        if (!(this.entity.method_37908() instanceof class_3218 world) || this.entity.field_6012 % 10 != 0) {
            return;
        }

        // Stage 0 gives 1 particle and 0.2 spread; stage 3 gives 5 particles and 0.35 spread.
        int count = stage == 0 ? 1 : 2 + stage;
        double spread = 0.2 + stage * 0.05;
        world.method_14199(ENVY_PARTICLE, target.method_23317(), target.method_23323(0.65), target.method_23321(),
                count, spread, 0.25, spread, 0.0);
    }

    /**
     * Candidates come from the holder's box grown by distance, then are narrowed to other entities
     * passing method_6057, within a true sphere of distance from the eye, and at or above
     * minimumDot; the highest dot wins. With default 0.975 a target must lie within roughly 13
     * degrees of the look vector.
     */
    private Optional<class_1309> findLookedAtTarget() {
        class_243 eyePos = this.entity.method_33571();
        class_243 look = this.entity.method_5828(1.0F).method_1029();

        return this.entity.method_37908()
                .method_8390(class_1309.class, this.entity.method_5829().method_1014(this.distance), this::canBeCursed)
                .stream()
                .filter(target -> target != this.entity)
                .filter(target -> this.entity.method_6057(target))
                .filter(target -> eyePos.method_1025(target.method_33571()) <= this.distance * this.distance)
                .filter(target -> this.getLookDot(eyePos, look, target) >= this.minimumDot)
                .max(Comparator.comparingDouble(target -> this.getLookDot(eyePos, look, target)));
    }

    private boolean canBeCursed(class_1309 target) {
        return target.method_5805() && !target.method_7325();
    }

    /**
     * Cosine of the angle between the normalised look vector and the normalised eye-to-eye
     * direction, from -1 to 1.
     */
    private double getLookDot(class_243 eyePos, class_243 look, class_1309 target) {
        return look.method_1026(target.method_33571().method_1020(eyePos).method_1029());
    }

    /**
     * Adds one point per comparison the target wins, giving 0 to 6. Ties never count, and health
     * and the second attribute need margins of 1.0 and 0.5 over the holder.
     */
    private int getJealousyLevel(class_1309 target) {
        int level = 0;

        if (this.getHealthScore(target) > this.getHealthScore(this.entity) + 1.0) {
            level++;
        }

        if (target.method_6096() > this.entity.method_6096()) {
            level++;
        }

        if (this.getEquipmentAttributeScore(target, class_5134.field_23725) > this.getEquipmentAttributeScore(this.entity, class_5134.field_23725)) {
            level++;
        }

        if (this.getEquipmentAttributeScore(target, class_5134.field_23721) > this.getEquipmentAttributeScore(this.entity, class_5134.field_23721) + 0.5) {
            level++;
        }

        if (this.getEnchantmentScore(target) > this.getEnchantmentScore(this.entity)) {
            level++;
        }

        if (this.getPositiveEffectScore(target) > this.getPositiveEffectScore(this.entity)) {
            level++;
        }

        return level;
    }

    private double getHealthScore(class_1309 target) {
        // Sums method_6032 and method_6067, so the extra pool counts toward the health comparison.
        return target.method_6032() + target.method_6067();
    }

    /**
     * Adds up every non-empty slot's modifiers for one attribute; both sides use the same 1.25
     * scale, so only the 0.5 margin in getJealousyLevel is affected by it.
     */
    private double getEquipmentAttributeScore(class_1309 target, class_1320 attribute) {
        double score = 0.0;

        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = target.method_6118(slot);
            if (!stack.method_7960()) {
                score += this.getEquipmentAttributeScore(stack, slot, attribute);
            }
        }

        return score;
    }

    private double getEquipmentAttributeScore(class_1799 stack, class_1304 slot, class_1320 attribute) {
        double score = 0.0;

        // Only modifiers the stack gives for this slot and attribute are summed, each value times
        // 1.25; a stack with none adds 0.
        Collection<class_1322> modifiers = stack.method_7926(slot).get(attribute);
        for (class_1322 modifier : modifiers) {
            score += modifier.method_6186() * 1.25;
        }

        return score;
    }

    /**
     * Sums the levels from every map class_1890.method_8222 returns for non-empty slots; e.g. two
     * enchantments at levels 3 and 2 score 5.
     */
    private int getEnchantmentScore(class_1309 target) {
        int score = 0;

        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = target.method_6118(slot);
            if (!stack.method_7960()) {
                score += class_1890.method_8222(stack).values().stream().mapToInt(Integer::intValue).sum();
            }
        }

        return score;
    }

    private int getPositiveEffectScore(class_1309 target) {
        int score = 0;

        for (class_1293 effect : target.method_6026()) {
            score += this.getPositiveEffectScore(effect);
        }

        return score;
    }

    /**
     * Only the eight listed effect types count, each scoring 1 plus method_5578 of the instance;
     * any other effect scores 0.
     */
    private int getPositiveEffectScore(class_1293 effect) {
        class_1291 type = effect.method_5579();
        if (type == class_1294.field_5910 || type == class_1294.field_5907 || type == class_1294.field_5924
                || type == class_1294.field_5898 || type == class_1294.field_5904 || type == class_1294.field_5917
                || type == class_1294.field_5918 || type == class_1294.field_5905) {
            return 1 + effect.method_5578();
        }

        return 0;
    }

    private void resetGaze() {
        this.trackedTargets.clear();
        this.syncClientGlow();
    }

    /**
     * Entries are removed through the iterator to avoid concurrent modification. Removal happens
     * when the entity can no longer be found or cursed, when its jealousy falls below the minimum,
     * or when it has been unseen for more than graceTicks; with the default 200 it goes on the
     * 201st unseen tick.
     */
    private void tickTrackedTargets(UUID lookedAtUuid) {
        Iterator<Map.Entry<UUID, GazeTarget>> iterator = this.trackedTargets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, GazeTarget> entry = iterator.next();
            GazeTarget gazeTarget = entry.getValue();

            // Warning cooldowns only count down here, so they run whether or not the target is
            // being looked at.
            if (gazeTarget.warningCooldown > 0) {
                gazeTarget.warningCooldown--;
            }

            class_1309 currentTarget = this.getTrackedTarget(entry.getKey());
            if (currentTarget == null || this.getJealousyLevel(currentTarget) < this.minimumJealousyLevel) {
                iterator.remove();
                continue;
            }

            if (!entry.getKey().equals(lookedAtUuid)) {
                // Gaze ticks are not reduced while unseen, so the stage is kept through the grace
                // period.
                gazeTarget.lostSightTicks++;
                if (gazeTarget.lostSightTicks > this.graceTicks) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns null off a class_3218 world, for an unknown UUID, or for an entity that fails
     * canBeCursed.
     */
    private class_1309 getTrackedTarget(UUID uuid) {
        if (this.entity.method_37908() instanceof class_3218 world) {
            class_1297 target = world.method_14190(uuid);
            if (target instanceof class_1309 livingTarget && this.canBeCursed(livingTarget)) {
                return livingTarget;
            }
        }

        return null;
    }

    private void syncClientGlow() {
        if (!(this.entity instanceof class_3222 player)) {
            return;
        }

        // Entries whose entity can't be resolved are left out of the set although they stay
        // tracked until the next tickTrackedTargets pass.
        Set<Integer> entityIds = new HashSet<>();
        for (UUID uuid : this.trackedTargets.keySet()) {
            class_1309 target = this.getTrackedTarget(uuid);
            if (target != null) {
                entityIds.add(target.method_5628());
            }
        }
        if (this.syncedGlowEntityIds.equals(entityIds)) {
            return;
        }
        this.syncedGlowEntityIds = entityIds;

        // Packet layout is an int count followed by that many int entity ids, in HashSet order.
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(entityIds.size());
        for (int entityId : entityIds) {
            buf.writeInt(entityId);
        }

        ServerPlayNetworking.send(player, ModPackets.HASHIHIME_GAZE_GLOW, buf);
    }

    /**
     * Without an active gaze, an enviable target still takes the unmarked multiplier (default
     * 0.90) and any other target the unenviable one (default 0.75).
     */
    public float modifyDamageDealt(class_1309 target, float amount) {
        GazeTarget gazeTarget = this.getActiveGazeTarget(target);
        if (gazeTarget == null) {
            return amount * (this.getJealousyLevel(target) >= this.minimumJealousyLevel ? this.unmarkedDamageMultiplier : this.unenviableDamageMultiplier);
        }
        // Bonus is 4% per stage times jealousy; stage 3 with jealousy 6 gives 1 + 18 × 0.04 =
        // 1.72.
        return amount * (1.0F + this.getGazeStage(gazeTarget) * gazeTarget.jealousyLevel * 0.04F);
    }

    public float modifyDamageTaken(class_1309 attacker, float amount) {
        GazeTarget gazeTarget = this.getActiveGazeTarget(attacker);
        if (gazeTarget == null) {
            return amount;
        }

        // Reduction is 3% per stage times jealousy with a floor of 0.45; stage 3 with jealousy 6
        // gives 1 − 0.54 = 0.46.
        return amount * Math.max(0.45F, 1.0F - this.getGazeStage(gazeTarget) * gazeTarget.jealousyLevel * 0.03F);
    }

    /**
     * Active means tracked with jealousy above 0 and at least stage 1, i.e. 40 or more gaze ticks.
     */
    private GazeTarget getActiveGazeTarget(class_1309 target) {
        GazeTarget gazeTarget = this.trackedTargets.get(target.method_5667());

        return gazeTarget != null && gazeTarget.jealousyLevel > 0 && this.getGazeStage(gazeTarget) > 0 ? gazeTarget : null;
    }

    /**
     * Fixed thresholds independent of maxGazeTicks: 40, 80 and 140 ticks open stages 1, 2 and 3.
     */
    private int getGazeStage(GazeTarget gazeTarget) {
        if (gazeTarget.gazeTicks >= 140) {
            return 3;
        }
        if (gazeTarget.gazeTicks >= 80) {
            return 2;
        }
        if (gazeTarget.gazeTicks >= 40) {
            return 1;
        }
        return 0;
    }

    public static PowerFactory<Power> createFactory() {
        // Defaults apply when a field is absent; allowCondition lets the power's isActive result
        // depend on a configured condition, which tick checks.
        return new PowerFactory<>(
                TouhouOrigins.id("stare_curse"),
                new SerializableData()
                        .add("distance", SerializableDataTypes.DOUBLE, 16.0)
                        .add("minimum_dot", SerializableDataTypes.DOUBLE, 0.975)
                        .add("max_gaze_ticks", SerializableDataTypes.INT, 160)
                        .add("minimum_jealousy_level", SerializableDataTypes.INT, 1)
                        .add("grace_ticks", SerializableDataTypes.INT, 200)
                        .add("unmarked_damage_multiplier", SerializableDataTypes.FLOAT, 0.90F)
                        .add("unenviable_damage_multiplier", SerializableDataTypes.FLOAT, 0.75F),
                data -> (type, entity) -> new StareCursePower(type, entity, data.getDouble("distance"),
                        data.getDouble("minimum_dot"), data.getInt("max_gaze_ticks"),
                        data.getInt("minimum_jealousy_level"), data.getInt("grace_ticks"),
                        data.getFloat("unmarked_damage_multiplier"), data.getFloat("unenviable_damage_multiplier"))
        ).allowCondition();
    }

    /**
     * Mutable per-target state owned only by trackedTargets; jealousyLevel is refreshed only on
     * ticks the target is looked at, so damage hooks use the last seen value.
     */
    private static class GazeTarget {
        private int gazeTicks;
        private int jealousyLevel;
        private int lostSightTicks;
        private int warningCooldown;
        private int lastNotifiedStage;
    }
}
