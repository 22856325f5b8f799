// Stand-in for Apoli's Power: a power type held by an entity, which may tick.
package io.github.apace100.apoli.power;

import net.minecraft.class_1309;

public class Power {
    protected final PowerType<?> type;
    protected final class_1309 entity;
    private boolean ticking;

    public Power(PowerType<?> type, class_1309 entity) {
        this.type = type;
        this.entity = entity;
    }

    public PowerType<?> getType() {
        return type;
    }

    public void onGained() {
    }

    public void tick() {
    }

    protected void setTicking(boolean ticking) {
        this.ticking = ticking;
    }

    public boolean shouldTick() {
        return ticking;
    }

    // The stand-in has no condition types, so a power is always active.
    public boolean isActive() {
        return true;
    }
}
