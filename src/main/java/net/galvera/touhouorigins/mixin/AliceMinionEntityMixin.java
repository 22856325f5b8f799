/*
 * Takes over MinionEntity behaviour whenever the owner carries one of the alice_doll_neutral,
 * alice_doll_passive or alice_doll_aggressive tags, so the minion acts as a doll that fights,
 * shoots, mines or roams for that owner. Each tick, the head injection resolves the owner from
 * OWNER_UUID and picks a target by mode. The doll then mines, chases, keeps bow range, holds a
 * defensive slot or wanders, and the original tick is cancelled. The unique cooldown fields carry
 * state between ticks, with one attack cooldown shared by melee, bow shots and block breaking.
 * Right-clicks by the owner swap the doll's weapon and shield.
 */
package net.galvera.touhouorigins.mixin;

import dev.overgrown.sync.factory.action.entity.summons.entities.minion.MinionEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1675;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1819;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap is off for the whole mixin, so the shadows bind to MinionEntity's member names as written;
 * the tick and canHit injections switch it back on for their own targets.
 */
@Mixin(value = MinionEntity.class, remap = false)
public abstract class AliceMinionEntityMixin extends class_1308 {
	/**
	 * Forced onto the doll every tick by refreshDollTexture, so any other texture is replaced
	 * within a tick.
	 */
	@Unique
	private static final class_2960 TOUHOUORIGINS$ALICE_DOLL_TEXTURE = new class_2960("touhouorigins", "textures/entity/alice_doll_player_test.png");

	/**
	 * Lifetime limit checked against field_6012; a value of 0 or less disables expiry here.
	 */
	@Shadow(remap = false)
	protected int maxLifeTime;

	/**
	 * Ticks until the next melee hit, bow shot or block break. The tick path lowers it once per
	 * tick, and the mining path lowers it itself because it returns before that decrement.
	 */
	@Unique
	private int touhouorigins$attackCooldown;

	/**
	 * Block the doll is walking to or breaking; null when no exposed ore was found.
	 */
	@Unique
	@Nullable
	private class_2338 touhouorigins$oreTarget;

	/**
	 * Ticks until a forced rescan for ore; 0 makes the next mining tick rescan.
	 */
	@Unique
	private int touhouorigins$oreScanCooldown;

	/**
	 * Current idle point near the roam anchor; null until the first idle tick picks one.
	 */
	@Unique
	@Nullable
	private class_243 touhouorigins$wanderTarget;

	/**
	 * Ticks left before a new idle point is chosen.
	 */
	@Unique
	private int touhouorigins$wanderCooldown;

	/**
	 * Throttles the area sweep in attractMobAttention. It is set to 20 on a sweep and lowered on
	 * each later call, so sweeps happen every 21 calls.
	 */
	@Unique
	private int touhouorigins$aggroCooldown;

	/**
	 * Synced owner key read by getOwnerUuid; an empty value means the doll has no owner.
	 */
	@Shadow(remap = false)
	@Final
	private static class_2940<Optional<UUID>> OWNER_UUID;

	/**
	 * Exists only so the class compiles against its superclass; Mixin does not merge mixin
	 * constructors into the target.
	 */
	protected AliceMinionEntityMixin(class_1299<? extends class_1308> entityType, class_1937 world) {
		super(entityType, world);
	}

	@Shadow(remap = false)
	public abstract boolean shouldFollowOwner();

	/**
	 * Per-doll offset feeding the formation, wander and anchor positions.
	 */
	@Shadow(remap = false)
	public abstract Vector3f getFollowOwnerOffset();

	@Shadow(remap = false)
	public abstract class_2960 getTexture();

	@Shadow(remap = false)
	public abstract void setTexture(class_2960 texture);

	/**
	 * Returns without cancelling for minions whose owner is not Alice-tagged, leaving the original
	 * tick untouched; past that check every path cancels it.
	 */
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = true)
	private void touhouorigins$tickAliceMinion(CallbackInfo ci) {
		class_1309 owner = touhouorigins$getOwnerEntity();
		if (!touhouorigins$isAliceControlled(owner)) {
			return;
		}

		// Runs class_1308's method_5773 through super, rather than any MinionEntity body, before
		// the doll logic.
		super.method_5773();
		// Health and texture are reapplied on every tick, so outside changes last at most one
		// tick.
		this.touhouorigins$clampHealth();
		this.touhouorigins$refreshDollTexture();
		if (this.field_6012 > this.maxLifeTime && this.maxLifeTime > 0) {
			this.method_5768();
			ci.cancel();
			return;
		}

		// Ends the doll the same way as expiry when the owner is in another dimension.
		if (owner == null || owner.method_37908().method_27983() != this.method_37908().method_27983()) {
			this.method_5768();
			ci.cancel();
			return;
		}

		this.field_6017 = 0;
		class_1799 heldItem = this.method_6047();
		boolean defensivePosition = owner.method_5752().contains("alice_doll_defensive_position");
		// The target is chosen before attention is drawn, so the chosen mob is also turned onto
		// this doll.
		class_1309 attackTarget = this.touhouorigins$getModeTarget(owner);
		this.touhouorigins$attractMobAttention(owner, attackTarget);
		// Mining only runs with no combat target. If it returns false (client side, or no exposed
		// ore), the doll falls through to normal movement.
		if (attackTarget == null && heldItem.method_7909() instanceof class_1810 && touhouorigins$handleOreMining(owner, heldItem)) {
			ci.cancel();
			return;
		}
		boolean isBow = heldItem.method_7909() instanceof class_1753;
		// Only true with no target outside defensive mode; that case is handed to roam movement,
		// which may ignore moveTarget.
		boolean calmHover = attackTarget == null && !defensivePosition;
		class_243 moveTarget;
		double speed;

		if (attackTarget != null && !isBow) {
			// Aims at 65% of target height, e.g. 1.17 above the feet for a height of 1.8.
			moveTarget = attackTarget.method_19538().method_1031(0.0, attackTarget.method_17682() * 0.65, 0.0);
			speed = 0.38;
		} else if (attackTarget != null && isBow) {
			moveTarget = touhouorigins$getBowFootworkTarget(owner, attackTarget, defensivePosition);
			speed = 0.16;
		} else {
			moveTarget = defensivePosition
					? touhouorigins$getDefensiveFormationTarget(owner, heldItem)
					: touhouorigins$getWanderFollowTarget(owner);
			speed = defensivePosition ? 0.32 : 0.22;
		}

		if (attackTarget != null) {
			this.method_5951(attackTarget, 30, 30);
			if (isBow) {
				this.touhouorigins$tryShootBow(attackTarget);
			} else if (this.touhouorigins$attackCooldown <= 0 && this.method_5858(attackTarget) <= 2.25) {
				attackTarget.method_5643(this.method_48923().method_48812(this), this.touhouorigins$getHeldWeaponDamage());
				this.touhouorigins$damageHeldWeapon();
				this.touhouorigins$attackCooldown = 20;
			}
		}

		// Single per-tick decrement for melee and bow. The bow's 30 likewise yields a shot every
		// 30 ticks.
		if (this.touhouorigins$attackCooldown > 0) {
			this.touhouorigins$attackCooldown--;
		}

		if (calmHover) {
			this.touhouorigins$handleRoamMovement(owner, moveTarget);
			ci.cancel();
			return;
		}

		double moveDistanceSquared = this.method_5707(moveTarget);
		// Beyond 8 blocks (64 squared) the doll jumps straight to the target, taking the owner's
		// rotation. Closer, the gap is scaled by speed: a 2-block gap at 0.22 gives a 0.44-long
		// vector, which shrinks as it closes in.
		if (moveDistanceSquared > 64.0) {
			this.method_5808(moveTarget.field_1352, moveTarget.field_1351, moveTarget.field_1350, owner.method_5791(),
					owner.method_36455());
		} else {
			this.method_18799(moveTarget.method_1020(this.method_19538()).method_1021(speed));
			this.field_6007 = true;
		}
		ci.cancel();
	}

	@Override
	public class_1269 method_5992(class_1657 player, class_1268 hand) {
		if (!this.touhouorigins$isOwnedBy(player)) {
			return super.method_5992(player, hand);
		}

		class_1799 heldStack = player.method_5998(hand);
		class_1799 minionWeapon = this.method_6047();
		class_1799 minionShield = this.method_6079();
		// Taking needs an empty hand and something held by the doll. It is checked before giving,
		// so an empty hand never counts as a gift.
		boolean isTakingWeapon = heldStack.method_7960() && (!minionWeapon.method_7960() || !minionShield.method_7960());
		boolean isGivingShield = this.touhouorigins$isShield(heldStack);
		boolean isGivingWeapon = this.touhouorigins$isAcceptedWeapon(heldStack);

		if (!isTakingWeapon && !isGivingWeapon && !isGivingShield) {
			return super.method_5992(player, hand);
		}

		// The client stops here with field_5812, and the stacks change only on the server.
		if (this.method_37908().method_8608()) {
			return class_1269.field_5812;
		}

		if (isTakingWeapon) {
			// With method_5715 true and a shield held, the shield comes back first. Otherwise the
			// weapon comes back, and the shield only when no weapon is held.
			if (player.method_5715() && !minionShield.method_7960()) {
				this.touhouorigins$giveStackToPlayer(player, minionShield.method_7972());
				this.method_5673(class_1304.field_6171, class_1799.field_8037);
			} else if (!minionWeapon.method_7960()) {
				this.touhouorigins$giveStackToPlayer(player, minionWeapon.method_7972());
				this.method_5673(class_1304.field_6173, class_1799.field_8037);
			} else {
				this.touhouorigins$giveStackToPlayer(player, minionShield.method_7972());
				this.method_5673(class_1304.field_6171, class_1799.field_8037);
			}
		} else if (isGivingShield) {
			// The doll receives a one-item copy. The player's stack shrinks only when field_7477
			// is false.
			class_1799 givenShield = heldStack.method_7972();
			givenShield.method_7939(1);
			if (!player.method_31549().field_7477) {
				heldStack.method_7934(1);
			}
			// Any previous item goes back to the player before being replaced, so nothing is
			// overwritten.
			if (!minionShield.method_7960()) {
				this.touhouorigins$giveStackToPlayer(player, minionShield.method_7972());
			}
			this.method_5673(class_1304.field_6171, givenShield);
		} else {
			class_1799 givenWeapon = heldStack.method_7972();
			givenWeapon.method_7939(1);
			if (!player.method_31549().field_7477) {
				heldStack.method_7934(1);
			}
			if (!minionWeapon.method_7960()) {
				this.touhouorigins$giveStackToPlayer(player, minionWeapon.method_7972());
			}
			this.method_5673(class_1304.field_6173, givenWeapon);
		}
		return class_1269.method_29236(false);
	}

	@Inject(method = "canHit", at = @At("HEAD"), cancellable = true, remap = true)
	private void touhouorigins$canHitAliceMinion(CallbackInfoReturnable<Boolean> cir) {
		if (touhouorigins$isAliceControlled(touhouorigins$getOwnerEntity())) {
			cir.setReturnValue(super.method_5863());
		}
	}

	@Unique
	@Nullable
	private class_1309 touhouorigins$getOwnerEntity() {
		UUID ownerUuid = this.touhouorigins$getOwnerUuid();
		if (ownerUuid == null) {
			return null;
		}

		if (this.method_37908() instanceof class_3218 serverWorld
				&& serverWorld.method_14190(ownerUuid) instanceof class_1309 livingEntity) {
			return livingEntity;
		}

		for (class_1657 player : this.method_37908().method_18456()) {
			if (ownerUuid.equals(player.method_5667())) {
				return player;
			}
		}
		return null;
	}

	@Unique
	private boolean touhouorigins$isAliceControlled(@Nullable class_1309 owner) {
		return owner != null && (owner.method_5752().contains("alice_doll_neutral")
				|| owner.method_5752().contains("alice_doll_passive")
				|| owner.method_5752().contains("alice_doll_aggressive"));
	}

	@Unique
	private boolean touhouorigins$isOwnedBy(class_1657 player) {
		UUID ownerUuid = this.touhouorigins$getOwnerUuid();
		return ownerUuid != null && ownerUuid.equals(player.method_5667());
	}

	@Unique
	@Nullable
	private UUID touhouorigins$getOwnerUuid() {
		return this.method_5841().method_12789(OWNER_UUID).orElse(null);
	}

	@Unique
	@Nullable
	private class_1309 touhouorigins$getModeTarget(class_1309 owner) {
		if (owner.method_5752().contains("alice_doll_passive")) {
			return null;
		}

		class_1309 target = null;
		if (owner.method_5752().contains("alice_doll_aggressive")) {
			target = this.touhouorigins$getSplitAggressiveTarget(owner);
		}
		if (target == null) {
			target = owner.method_6065();
		}
		return this.touhouorigins$isValidModeTarget(owner, target) ? target : null;
	}

	@Unique
	@Nullable
	private class_1309 touhouorigins$getSplitAggressiveTarget(class_1309 owner) {
		// With no collected targets the owner's method_6052 value is returned unvalidated; the
		// caller filters it.
		List<class_1309> targets = this.touhouorigins$getAggressiveTargets(owner);
		if (targets.isEmpty()) {
			return owner.method_6052();
		}
		// Spread the owner's dolls across the available targets
		return targets.get(this.touhouorigins$getOwnedDollIndex(owner) % targets.size());
	}

	@Unique
	private List<class_1309> touhouorigins$getAggressiveTargets(class_1309 owner) {
		List<class_1309> targets = new ArrayList<>();
		this.touhouorigins$addTargetIfValid(owner, targets, owner.method_6052());

		for (class_1308 mob : this.method_37908().method_8390(class_1308.class, owner.method_5829().method_1014(24.0),
				candidate -> this.touhouorigins$isValidModeTarget(owner, candidate))) {
			class_1309 attacker = mob.method_6065();
			class_1309 target = mob.method_5968();
			if (attacker == owner || target == owner || target == this) {
				this.touhouorigins$addTargetIfValid(owner, targets, mob);
			}
		}

		// Stable order so every doll sees the same list
		targets.sort(Comparator.comparing(entity -> entity.method_5667().toString()));
		return targets;
	}

	@Unique
	private void touhouorigins$addTargetIfValid(class_1309 owner, List<class_1309> targets, @Nullable class_1309 target) {
		if (this.touhouorigins$isValidModeTarget(owner, target) && !targets.contains(target)) {
			targets.add(target);
		}
	}

	@Unique
	private int touhouorigins$getOwnedDollIndex(class_1309 owner) {
		UUID ownerUuid = owner.method_5667();
		List<MinionEntity> dolls = this.method_37908().method_8390(
				MinionEntity.class,
				owner.method_5829().method_1014(64.0),
				doll -> ownerUuid.equals(doll.method_6139())
		);
		dolls.sort(Comparator.comparing(doll -> doll.method_5667().toString()));

		UUID selfUuid = this.method_5667();
		for (int i = 0; i < dolls.size(); i++) {
			if (selfUuid.equals(dolls.get(i).method_5667())) {
				return i;
			}
		}
		return 0;
	}

	@Unique
	private boolean touhouorigins$isValidModeTarget(class_1309 owner, @Nullable class_1309 target) {
		return target != null
				&& target != owner
				&& target != this
				&& target.method_5805()
				&& target.method_37908().method_27983() == this.method_37908().method_27983()
				&& owner.method_5858(target) <= 576.0
				&& !this.touhouorigins$isOwnedDoll(owner, target)
				&& !this.method_5722(target);
	}

	@Unique
	private boolean touhouorigins$isOwnedDoll(class_1309 owner, class_1309 target) {
		return target instanceof MinionEntity minion && owner.method_5667().equals(minion.method_6139());
	}

	@Unique
	private void touhouorigins$clampHealth() {
		class_1324 maxHealth = this.method_5996(class_5134.field_23716);
		if (maxHealth != null && maxHealth.method_6201() != 6.0) {
			maxHealth.method_6192(6.0);
		}
		if (this.method_6032() > 6.0f) {
			this.method_6033(6.0f);
		}
	}

	@Unique
	private void touhouorigins$refreshDollTexture() {
		if (!TOUHOUORIGINS$ALICE_DOLL_TEXTURE.equals(this.getTexture())) {
			this.setTexture(TOUHOUORIGINS$ALICE_DOLL_TEXTURE);
		}
	}

	@Unique
	private void touhouorigins$attractMobAttention(class_1309 owner, @Nullable class_1309 attackTarget) {
		if (this.method_37908().method_8608() || owner.method_5752().contains("alice_doll_passive")) {
			return;
		}

		if (attackTarget instanceof class_1308 mob && this.touhouorigins$canAggroMob(owner, mob)) {
			mob.method_5980(this);
		}

		if (this.touhouorigins$aggroCooldown > 0) {
			this.touhouorigins$aggroCooldown--;
			return;
		}

		this.touhouorigins$aggroCooldown = 20;
		for (class_1308 mob : this.method_37908().method_8390(class_1308.class, this.method_5829().method_1014(8.0),
				candidate -> this.touhouorigins$canAggroMob(owner, candidate))) {
			class_1309 target = mob.method_5968();
			// Parsed as target == owner || (target == null && within 8 blocks of the owner). Mobs
			// already on the owner are pulled regardless of their distance from the owner, subject
			// to canAggroMob's 12-block limit.
			if (target == owner || target == null && owner.method_5858(mob) <= 64.0) {
				mob.method_5980(this);
			}
		}
	}

	@Unique
	private boolean touhouorigins$canAggroMob(class_1309 owner, class_1308 mob) {
		return mob != this
				&& mob != owner
				&& !this.touhouorigins$isOwnedDoll(owner, mob)
				&& mob.method_5805()
				&& !this.method_5722(mob)
				&& mob.method_18395(this)
				&& owner.method_5858(mob) <= 144.0;
	}

	@Unique
	private class_243 touhouorigins$getFloatingFollowTarget(class_1309 owner) {
		return this.touhouorigins$getWanderFollowTarget(owner);
	}

	@Unique
	private class_243 touhouorigins$getFormationFollowTarget(class_1309 owner) {
		Vector3f offsets = this.getFollowOwnerOffset();
		// 57.295776 is degrees per radian, so the offset turns with the owner's yaw.
		offsets.rotateY(-owner.method_5791() / 57.295776F);
		return new class_243(
				owner.method_23317() + offsets.x,
				owner.method_23318() + offsets.y,
				owner.method_23321() + offsets.z
		);
	}

	@Unique
	private class_243 touhouorigins$getDefensiveFormationTarget(class_1309 owner, class_1799 heldItem) {
		Vector3f offsets = this.getFollowOwnerOffset();
		double x = offsets.x;
		double y = 1.2 + Math.max(0.0, offsets.y - 1.2) * 0.4;
		double z;

		if (heldItem.method_7909() instanceof class_1753) {
			z = -2.35;
			y += Math.abs(x) < 0.1 ? 1.2 : 0.55;
		} else if (heldItem.method_7909() instanceof class_1829
				|| heldItem.method_7909() instanceof class_1743
				|| heldItem.method_7909() instanceof class_1835
				|| this.touhouorigins$getStackAttackDamage(heldItem) > 1.0f) {
			x *= 1.35;
			z = 2.55;
		} else {
			z = -2.0;
			y += Math.abs(x) < 0.1 ? 0.85 : 0.35;
		}

		class_243 offset = new class_243(x, y, z).method_1024(-owner.method_5791() * ((float) Math.PI / 180F));
		return owner.method_19538().method_1019(offset);
	}

	@Unique
	private class_243 touhouorigins$getWanderFollowTarget(class_1309 owner) {
		Vector3f offsets = this.getFollowOwnerOffset();
		double x = offsets.x;
		if (Math.abs(x) < 0.1) {
			x = 0.0;
		}

		// Per-doll phase offset so the bobbing is not synchronized
		long bits = this.method_5667().getLeastSignificantBits();
		// The low 16 bits of the UUID map to a phase of 0 to 2π, so dolls bob out of step. The
		// 0.06 rate gives a cycle of about 105 ticks with 0.08 amplitude.
		double phase = ((bits & 0xFFFFL) / 65535.0) * Math.PI * 2.0;
		double z = Math.abs(x) < 0.1 ? -1.55 : -0.55;
		double y = 1.2;
		double bob = Math.sin(this.field_6012 * 0.06 + phase) * 0.08;
		class_243 offset = new class_243(x, y + bob, z).method_1024(-owner.method_5791() * ((float) Math.PI / 180F));
		return owner.method_19538().method_1019(offset);
	}

	@Unique
	private void touhouorigins$handleRoamMovement(class_1309 owner, class_243 moveTarget) {
		double ownerDistanceSquared = this.method_5858(owner);
		if (ownerDistanceSquared > 256.0) {
			class_243 catchUpTarget = this.touhouorigins$getRoamAnchor(owner);
			this.method_5808(catchUpTarget.field_1352, catchUpTarget.field_1351, catchUpTarget.field_1350,
					owner.method_5791(), owner.method_36455());
			this.method_18799(class_243.field_1353);
			this.field_6007 = true;
			return;
		}

		if (ownerDistanceSquared <= 25.0) {
			class_243 idleTarget = this.touhouorigins$getIdleWanderTarget(owner);
			double idleDistanceSquared = this.method_5707(idleTarget);
			// Within about 0.35 blocks (0.12 squared) of the idle point, velocity is damped to 35%
			// instead of pushing on.
			if (idleDistanceSquared < 0.12) {
				this.method_18799(this.method_18798().method_1021(0.35));
			} else {
				this.method_18799(idleTarget.method_1020(this.method_19538()).method_1021(0.055));
			}
			this.field_6007 = true;
			return;
		}

		class_243 direction = moveTarget.method_1020(this.method_19538());
		double distanceSquared = direction.method_1027();
		if (distanceSquared < 0.04) {
			this.method_18799(this.method_18798().method_1021(0.2));
		} else {
			// Normalised, so speed is fixed: 0.22, or 0.34 beyond 10 blocks (100 squared). Within
			// 0.2 blocks, velocity is damped to 20% instead.
			double speed = ownerDistanceSquared > 100.0 ? 0.34 : 0.22;
			this.method_18799(direction.method_1029().method_1021(speed));
		}
		this.method_5951(owner, 20, 20);
		this.field_6007 = true;
	}

	@Unique
	private class_243 touhouorigins$getRoamAnchor(class_1309 owner) {
		Vector3f offsets = this.getFollowOwnerOffset();
		double x = Math.abs(offsets.x) < 0.1 ? 0.0 : offsets.x;
		double z = Math.abs(x) < 0.1 ? -1.55 : -0.55;
		class_243 offset = new class_243(x, 1.2, z).method_1024(-owner.method_5791() * ((float) Math.PI / 180F));
		return owner.method_19538().method_1019(offset);
	}

	@Unique
	private class_243 touhouorigins$getIdleWanderTarget(class_1309 owner) {
		class_243 anchor = this.touhouorigins$getRoamAnchor(owner);
		if (this.touhouorigins$wanderCooldown > 0) {
			this.touhouorigins$wanderCooldown--;
		}

		// A new idle point is drawn when none exists, the cooldown ran out, or the anchor moved
		// more than 2 blocks (4 squared) from it. Points lie within 1.15 blocks horizontally and
		// 0.225 vertically of the anchor.
		boolean needsNewTarget = this.touhouorigins$wanderTarget == null
				|| this.touhouorigins$wanderCooldown <= 0
				|| anchor.method_1025(this.touhouorigins$wanderTarget) > 4.0;
		if (needsNewTarget) {
			double angle = this.method_6051().method_43058() * Math.PI * 2.0;
			double radius = this.method_6051().method_43058() * 1.15;
			double height = (this.method_6051().method_43058() - 0.5) * 0.45;
			this.touhouorigins$wanderTarget = anchor.method_1031(Math.cos(angle) * radius, height, Math.sin(angle) * radius);
			// The hold time is 70 ticks plus method_43048(90).
			this.touhouorigins$wanderCooldown = 70 + this.method_6051().method_43048(90);
		}

		long bits = this.method_5667().getLeastSignificantBits();
		double phase = ((bits & 0xFFFFL) / 65535.0) * Math.PI * 2.0;
		double bob = Math.sin(this.field_6012 * 0.045 + phase) * 0.06;
		return this.touhouorigins$wanderTarget.method_1031(0.0, bob, 0.0);
	}

	@Unique
	private class_243 touhouorigins$getBowFootworkTarget(class_1309 owner, class_1309 target, boolean defensivePosition) {
		class_243 fromTarget = this.method_19538().method_1020(target.method_19538());
		class_243 horizontalFromTarget = new class_243(fromTarget.field_1352, 0.0, fromTarget.field_1350);
		if (horizontalFromTarget.method_1027() < 0.01) {
			horizontalFromTarget = this.method_19538().method_1020(owner.method_19538()).method_18805(1.0, 0.0, 1.0);
		}
		if (horizontalFromTarget.method_1027() < 0.01) {
			horizontalFromTarget = owner.method_5828(1.0f).method_18805(-1.0, 0.0, -1.0);
		}

		class_243 away = horizontalFromTarget.method_1029();
		double distanceToTarget = this.method_5739(target);
		// The preferred range is 6 blocks, or 7 in defensive mode. Closer than range minus 1, the
		// doll heads for the point at that range, 1.25 up.
		double desiredRange = defensivePosition ? 7.0 : 6.0;
		class_243 targetPos = target.method_19538().method_1019(away.method_1021(desiredRange)).method_1031(0.0, 1.25, 0.0);

		// Farther than range plus 2.5 (8.5 or 9.5 blocks), it steps 18% of the gap toward the
		// target.
		if (distanceToTarget > desiredRange + 2.5) {
			targetPos = this.method_19538().method_1019(target.method_19538().method_1020(this.method_19538()).method_1021(0.18))
					.method_1031(0.0, 0.08, 0.0);
		} else if (distanceToTarget >= desiredRange - 1.0) {
			// Strafe sideways, switching direction periodically
			class_243 strafe = new class_243(-away.field_1350, 0.0, away.field_1352)
					.method_1021(((this.field_6012 / 35) & 1) == 0 ? 1.0 : -1.0);
			targetPos = this.method_19538().method_1019(strafe.method_1021(0.55))
					.method_1031(0.0, Math.sin(this.field_6012 * 0.08) * 0.08, 0.0);
		}

		// Leash: a point over 10 blocks (100 squared) from the owner is pulled back to 10 blocks
		// along the owner-to-point line.
		if (owner.method_5707(targetPos) > 100.0) {
			class_243 ownerToTarget = targetPos.method_1020(owner.method_19538()).method_1029();
			targetPos = owner.method_19538().method_1019(ownerToTarget.method_1021(10.0)).method_1031(0.0, 1.25, 0.0);
		}

		return targetPos;
	}

	@Unique
	private boolean touhouorigins$handleOreMining(class_1309 owner, class_1799 pickaxe) {
		if (!(this.method_37908() instanceof class_3218 serverWorld)) {
			return false;
		}

		if (this.touhouorigins$oreScanCooldown > 0) {
			this.touhouorigins$oreScanCooldown--;
		}

		if (this.touhouorigins$oreTarget == null || this.touhouorigins$oreScanCooldown <= 0
				|| !this.touhouorigins$isMineableOre(this.touhouorigins$oreTarget, pickaxe)) {
			this.touhouorigins$oreTarget = this.touhouorigins$findNearbyOre(owner, pickaxe);
			this.touhouorigins$oreScanCooldown = 20;
		}

		if (this.touhouorigins$oreTarget == null) {
			return false;
		}
		// Once per mining tick, because the caller returns before its own decrement. With 12 set
		// after a break, the next break follows 12 ticks later.
		if (this.touhouorigins$attackCooldown > 0) {
			this.touhouorigins$attackCooldown--;
		}

		class_243 target = class_243.method_24953(this.touhouorigins$oreTarget);
		this.method_5988().method_20248(target.field_1352, target.field_1351, target.field_1350);
		this.field_6017 = 0;
		// Beyond 1.5 blocks (2.25 squared) the doll flies toward the block at a fixed 0.32 instead
		// of breaking it.
		if (this.method_5707(target) > 2.25) {
			this.method_18799(target.method_1020(this.method_19538()).method_1029().method_1021(0.32));
			this.field_6007 = true;
			return true;
		}

		if (this.touhouorigins$attackCooldown <= 0) {
			class_2338 minedPos = this.touhouorigins$oreTarget;
			serverWorld.method_8651(minedPos, true, this);
			this.touhouorigins$damageHeldWeapon();
			this.touhouorigins$attackCooldown = 12;
			// Chains to an adjacent qualifying block. If none exists, a scan cooldown of 0 forces
			// a full rescan on the next tick.
			this.touhouorigins$oreTarget = this.touhouorigins$findAdjacentOre(minedPos, pickaxe);
			this.touhouorigins$oreScanCooldown = this.touhouorigins$oreTarget == null ? 0 : 20;
		}
		return true;
	}

	@Unique
	@Nullable
	private class_2338 touhouorigins$findAdjacentOre(class_2338 minedPos, class_1799 pickaxe) {
		// Returns the first qualifying neighbour in class_2350.values() order.
		for (class_2350 direction : class_2350.values()) {
			class_2338 adjacentPos = minedPos.method_10093(direction);
			if (this.touhouorigins$isMineableOre(adjacentPos, pickaxe)) {
				return adjacentPos.method_10062();
			}
		}
		return null;
	}

	@Unique
	@Nullable
	private class_2338 touhouorigins$findNearbyOre(class_1309 owner, class_1799 pickaxe) {
		// Scans a 17 by 9 by 17 box around the owner, 2601 positions, and keeps the one nearest
		// the doll; on ties the first found wins.
		class_2338 center = owner.method_24515();
		class_2338 best = null;
		double bestDistanceSquared = Double.MAX_VALUE;
		int radius = 8;

		for (class_2338 pos : class_2338.method_10097(center.method_10069(-radius, -4, -radius), center.method_10069(radius, 4, radius))) {
			if (!this.touhouorigins$isMineableOre(pos, pickaxe)) {
				continue;
			}

			double distanceSquared = this.method_5707(class_243.method_24953(pos));
			if (distanceSquared < bestDistanceSquared) {
				bestDistanceSquared = distanceSquared;
				best = pos.method_10062();
			}
		}
		return best;
	}

	@Unique
	private boolean touhouorigins$isMineableOre(class_2338 pos, class_1799 pickaxe) {
		class_2680 state = this.method_37908().method_8320(pos);
		if (state.method_26215() || !pickaxe.method_7951(state)) {
			return false;
		}

		class_6862<class_2248> commonOreTag = class_6862.method_40092(class_7924.field_41254, new class_2960("c", "ores"));
		class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
		return (state.method_26164(commonOreTag) || id.method_12832().endsWith("_ore"))
				&& this.touhouorigins$isOreExposed(pos);
	}

	@Unique
	private boolean touhouorigins$isOreExposed(class_2338 pos) {
		for (class_2350 direction : class_2350.values()) {
			class_2338 adjacentPos = pos.method_10093(direction);
			class_2680 adjacentState = this.method_37908().method_8320(adjacentPos);
			if (adjacentState.method_26215() || !adjacentState.method_26216(this.method_37908(), adjacentPos)) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private void touhouorigins$tryShootBow(class_1309 target) {
		if (this.touhouorigins$attackCooldown > 0 || this.method_5858(target) > 400.0 || !this.method_6057(target)) {
			return;
		}

		class_1665 arrow = class_1675.method_18813(this, new class_1799(class_1802.field_8107), 1.0f);
		arrow.field_7572 = class_1665.class_1666.field_7592;
		double x = target.method_23317() - this.method_23317();
		// Aims at a third of the target's height and adds 0.2 of lift per horizontal block, e.g. 2
		// extra at 10 blocks, against the drop.
		double y = target.method_23323(0.3333333333333333) - arrow.method_23318();
		double z = target.method_23321() - this.method_23321();
		double horizontal = Math.sqrt(x * x + z * z);
		arrow.method_7485(x, y + horizontal * 0.2, z, 1.6f, 10.0f);
		this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
				class_3417.field_14600, class_3419.field_15248, 1.0f, 1.0f);
		this.method_37908().method_8649(arrow);
		this.touhouorigins$damageHeldWeapon();
		this.touhouorigins$attackCooldown = 30;
	}

	@Unique
	private float touhouorigins$getHeldWeaponDamage() {
		class_1799 weapon = this.method_6047();
		if (weapon.method_7960()) {
			float damage = (float) this.method_26825(class_5134.field_23721);
			return damage > 0.0f ? damage : 3.0f;
		}
		return Math.max(3.0f, this.touhouorigins$getStackAttackDamage(weapon));
	}

	@Unique
	private float touhouorigins$getStackAttackDamage(class_1799 stack) {
		double damage = 1.0;
		for (class_1322 modifier : stack.method_7926(class_1304.field_6173).get(class_5134.field_23721)) {
			damage += modifier.method_6186();
		}
		return (float) damage;
	}

	@Unique
	private void touhouorigins$damageHeldWeapon() {
		class_1799 weapon = this.method_6047();
		if (!weapon.method_7960() && weapon.method_7963()) {
			// Typed as LivingEntity: a lambda taking the mixin class itself fails verification once merged.
			weapon.method_7956(1, (class_1309) this, entity -> entity.method_20235(class_1304.field_6173));
		}
	}

	@Unique
	private boolean touhouorigins$isAcceptedWeapon(class_1799 stack) {
		return !stack.method_7960()
				&& (stack.method_7909() instanceof class_1829
				|| stack.method_7909() instanceof class_1743
				|| stack.method_7909() instanceof class_1753
				|| stack.method_7909() instanceof class_1810
				|| stack.method_7909() instanceof class_1835
				|| this.touhouorigins$getStackAttackDamage(stack) > 1.0f);
	}

	@Unique
	private boolean touhouorigins$isShield(class_1799 stack) {
		return !stack.method_7960() && stack.method_7909() instanceof class_1819;
	}

	@Unique
	private void touhouorigins$giveStackToPlayer(class_1657 player, class_1799 stack) {
		if (!player.method_7270(stack)) {
			player.method_7328(stack, false);
		}
	}
}
