// Stand-in for Minecraft's ServerPlayNetworkHandler: its player, and the item-use packet it handles.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        field_14140 = player;
    }

    public class_1271<class_1799> onPlayerInteractItem(class_1268 hand) {
        return UseItemCallback.EVENT.invoker().interact(field_14140, field_14140.method_37908(), hand);
    }
}
