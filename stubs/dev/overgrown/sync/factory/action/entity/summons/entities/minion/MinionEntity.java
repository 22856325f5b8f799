// Stand-in for the Sync addon's summoned minion: a tameable mob that follows its owner for a limited lifetime.
package dev.overgrown.sync.factory.action.entity.summons.entities.minion;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6025;
import org.joml.Vector3f;

public class MinionEntity extends class_1308 implements class_6025 {
    private static final class_2940<Optional<UUID>> OWNER_UUID = new class_2940<>();

    protected int maxLifeTime;
    private class_2960 texture;
    private final Vector3f followOwnerOffset;

    public MinionEntity(class_1299<? extends MinionEntity> type, class_1937 world, UUID owner, int maxLifeTime, Vector3f followOwnerOffset) {
        super(type, world);
        method_5841().set(OWNER_UUID, Optional.ofNullable(owner));
        this.maxLifeTime = maxLifeTime;
        this.followOwnerOffset = followOwnerOffset;
    }

    @Override
    public UUID method_6139() {
        return method_5841().method_12789(OWNER_UUID).orElse(null);
    }

    public boolean shouldFollowOwner() {
        return true;
    }

    public Vector3f getFollowOwnerOffset() {
        return new Vector3f(followOwnerOffset);
    }

    public class_2960 getTexture() {
        return texture;
    }

    public void setTexture(class_2960 texture) {
        this.texture = texture;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (maxLifeTime > 0 && field_6012 > maxLifeTime) {
            method_5768();
            return;
        }
        class_1297 owner = method_37908() instanceof class_3218 world ? world.method_14190(method_6139()) : null;
        if (owner != null && shouldFollowOwner()) {
            method_18799(owner.method_19538().method_1031(followOwnerOffset.x, followOwnerOffset.y, followOwnerOffset.z)
                    .method_1020(method_19538()).method_1021(0.2));
        }
    }

    @Override
    public boolean method_5863() {
        return false;
    }
}
