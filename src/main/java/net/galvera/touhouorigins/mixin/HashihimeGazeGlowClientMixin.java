/*
 * Makes the client's hasOutline check return true at its start for any entity whose id is in
 * ClientHashihimeGazeGlow. Other entities fall through to the normal check.
 */
package net.galvera.touhouorigins.mixin;

import net.galvera.touhouorigins.client.ClientHashihimeGazeGlow;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Entities that Hashihime's gaze has marked show their outline on the holder's client.
 */
@Mixin(class_310.class)
public abstract class HashihimeGazeGlowClientMixin {

	@Inject(method = "hasOutline", at = @At("HEAD"), cancellable = true)
	private void touhouorigins$outlineGazedEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
		// Looked up by method_5628, the integer compared against the ids the glow packet carries.
		if (ClientHashihimeGazeGlow.isGlowing(entity.method_5628())) {
			// Only a true result is forced; not setting a value lets the original method run as
			// usual.
			cir.setReturnValue(true);
		}
	}
}
