// Stand-in for Minecraft's MobEntity: a target, a look control, and interaction reaching interactMob.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1333 lookControl = new class_1333();
    private class_1309 target;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    /**
     * Turns straight to face the target's eyes; Minecraft limits each turn by maxYawChange and
     * maxPitchChange, which are ignored here.
     */
    public void method_5951(class_1297 target, float maxYawChange, float maxPitchChange) {
        class_243 offset = target.method_33571().method_1020(method_33571());
        setRotation((float) Math.toDegrees(Math.atan2(-offset.field_1352, offset.field_1350)),
                (float) -Math.toDegrees(Math.atan2(offset.field_1351, Math.hypot(offset.field_1352, offset.field_1350))));
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return method_5992(player, hand);
    }

    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }
}
