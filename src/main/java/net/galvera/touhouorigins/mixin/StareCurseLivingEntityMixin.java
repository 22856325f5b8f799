package net.galvera.touhouorigins.mixin;

import io.github.apace100.apoli.component.PowerHolderComponent;

import net.galvera.touhouorigins.power.StareCursePower;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Calls modifyDamageDealt and modifyDamageTaken: damage between a living attacker and the one it hurts is
 * scaled by the stare_curse powers of either side.
 */
@Mixin(class_1309.class)
public abstract class StareCurseLivingEntityMixin {

	@ModifyVariable(method = "damage", at = @At("HEAD"), argsOnly = true)
	private float touhouorigins$scaleGazeDamage(float amount, class_1282 source) {
		class_1309 self = (class_1309) (Object) this;
		if (source.method_5529() instanceof class_1309 attacker) {
			for (StareCursePower power : PowerHolderComponent.getPowers(attacker, StareCursePower.class)) {
				amount = power.modifyDamageDealt(self, amount);
			}
			for (StareCursePower power : PowerHolderComponent.getPowers(self, StareCursePower.class)) {
				amount = power.modifyDamageTaken(attacker, amount);
			}
		}
		return amount;
	}
}
