// Stand-in for Minecraft's ServerWorld: entities by UUID, particles, load events and the powers' ticks.
package net.minecraft;

import io.github.apace100.apoli.component.PowerHolderComponent;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    @Override
    public List<class_3222> method_18456() {
        return method_8390(class_3222.class, null, player -> true);
    }

    public class_1297 method_14190(UUID uuid) {
        return entities.stream().filter(entity -> entity.method_5667().equals(uuid) && !entity.isRemoved()).findFirst().orElse(null);
    }

    /**
     * Spawns nothing and counts every player in the world at any distance; Minecraft counts only
     * players near enough to be sent the particles.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        return method_18456().size();
    }

    @Override
    protected void tickEntity(class_1297 entity) {
        super.tickEntity(entity);
        if (entity instanceof class_1309) {
            PowerHolderComponent.KEY.get(entity).serverTick();
        }
    }
}
