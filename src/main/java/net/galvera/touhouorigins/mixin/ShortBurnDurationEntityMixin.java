package net.galvera.touhouorigins.mixin;

import io.github.apace100.apoli.component.PowerHolderComponent;

import net.galvera.touhouorigins.power.ShortBurnDurationPower;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Reads getMaxFireTicks: fire on a holder of short_burn_duration lasts at most the smallest cap of its
 * active powers.
 */
@Mixin(class_1297.class)
public abstract class ShortBurnDurationEntityMixin {

	@ModifyVariable(method = "setFireTicks", at = @At("HEAD"), argsOnly = true)
	private int touhouorigins$capFireTicks(int fireTicks) {
		if ((Object) this instanceof class_1309 living) {
			for (ShortBurnDurationPower power : PowerHolderComponent.getPowers(living, ShortBurnDurationPower.class)) {
				fireTicks = Math.min(fireTicks, power.getMaxFireTicks());
			}
		}
		return fireTicks;
	}
}
