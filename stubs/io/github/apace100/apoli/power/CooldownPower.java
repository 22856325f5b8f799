// Stand-in for Apoli's CooldownPower: usable again once its cooldown has passed in world time.
package io.github.apace100.apoli.power;

import io.github.apace100.apoli.util.HudRender;
import net.minecraft.class_1309;

public class CooldownPower extends Power {
    private final int cooldownDuration;
    private Long lastUseTime;

    public CooldownPower(PowerType<?> type, class_1309 entity, int cooldownDuration, HudRender hudRender) {
        super(type, entity);
        this.cooldownDuration = cooldownDuration;
    }

    public boolean canUse() {
        return lastUseTime == null || entity.method_37908().method_8510() - lastUseTime >= cooldownDuration;
    }

    public void use() {
        lastUseTime = entity.method_37908().method_8510();
    }
}
