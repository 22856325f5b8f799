/*
 * Lets a server player bind themselves as a shikigami by using a book item named "contract" while
 * exactly one other living, non-spectator player within three blocks holds an item named "tether".
 * The handler registered in register runs a fixed chain of checks and stops at the first failure
 * with an action-bar message. On success it adds the master to the entity-set power, sets the
 * resource power to 1, consumes one book and one tether, syncs both powers, and shows particles
 * and a linked message to both players. register must run once at startup to hook UseItemCallback.
 */
package net.galvera.touhouorigins.event;

import dev.overgrown.sync.factory.power.type.entity_set.EntitySetPower;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.PowerTypeReference;
import io.github.apace100.apoli.power.ResourcePower;

import java.util.List;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.galvera.touhouorigins.TouhouOrigins;

import org.joml.Vector3f;

public final class ShikigamiContractEvent {

    private static final double CONTRACT_RADIUS = 3.0;

    private static final class_2960 SOURCE = TouhouOrigins.id("shikigami_contract");

    private static final PowerType<EntitySetPower> BOUNDLESS_SERVITUDE_SET =
            new PowerTypeReference<>(TouhouOrigins.id("global/boundless_servitude_set"));
    private static final PowerType<ResourcePower> BOUNDLESS_SERVITUDE_BOOLEAN =
            new PowerTypeReference<>(TouhouOrigins.id("global/boundless_servitude_boolean"));

    private static final class_2390 CONTRACT_PARTICLE = new class_2390(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);

    private ShikigamiContractEvent() {
    }

    public static void register() {
        UseItemCallback.EVENT.register(ShikigamiContractEvent::onUseItem);
    }

    /**
     * Item checks come first, so any item that is not a contract book returns a different result
     * from every contract path, including the failed ones.
     */
    private static class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!isContractBook(stack)) {
            return class_1271.method_22430(stack);
        }

        // The client stops here, so binding, consuming and syncing happen only once, on the
        // server.
        if (world.field_9236) {
            return class_1271.method_22427(stack);
        }

        if (!(player instanceof class_3222 shikigami)) {
            return class_1271.method_22430(stack);
        }

        // Grants the global shikigami powers first, so a player who has never had them can still
        // sign a contract.
        TouhouEventHandlers.applyShikigamiPowers(shikigami);

        // Make sure the shikigami actually has the linked-powers needed for Boundless Servitude.
        PowerHolderComponent component = PowerHolderComponent.KEY.get(shikigami);
        component.addPower(BOUNDLESS_SERVITUDE_SET, SOURCE);
        component.addPower(BOUNDLESS_SERVITUDE_BOOLEAN, SOURCE);

        EntitySetPower servitudeSet = component.getPower(BOUNDLESS_SERVITUDE_SET);
        ResourcePower servitudeBoolean = component.getPower(BOUNDLESS_SERVITUDE_BOOLEAN);
        // Both lookups are checked after addPower, and nothing has been consumed yet, so a failure
        // here costs the player nothing.
        if (servitudeSet == null) {
            sendActionBar(shikigami, "The contract set is not available.");
            return class_1271.method_22427(stack);
        }
        if (servitudeBoolean == null) {
            sendActionBar(shikigami, "The contract resource is not available.");
            return class_1271.method_22427(stack);
        }

        // Any nonzero value blocks a second contract; only a successful binding sets it, to 1, so
        // a shikigami has at most one master.
        if (servitudeBoolean.getValue() != 0) {
            sendActionBar(shikigami, "You already have a master.");
            return class_1271.method_22427(stack);
        }

        List<class_3222> candidates = nearbyTetherHolders(shikigami);
        if (candidates.isEmpty()) {
            sendActionBar(shikigami, "No valid master nearby holding Tether.");
            return class_1271.method_22427(stack);
        }
        // Two or more eligible masters in range are rejected outright rather than choosing one, so
        // the binding is never ambiguous.
        if (candidates.size() > 1) {
            sendActionBar(shikigami, "Too many possible masters nearby.");
            return class_1271.method_22427(stack);
        }

        class_3222 master = candidates.get(0);
        if (servitudeSet.contains(master)) {
            sendActionBar(shikigami, "You are already linked to that master.");
            return class_1271.method_22427(stack);
        }

        // A rejected add is a failure too; the book and tether are consumed only after this
        // succeeds.
        if (!servitudeSet.add(master)) {
            sendActionBar(shikigami, "The contract failed.");
            return class_1271.method_22427(stack);
        }

        // Set only after the master is in the set, so the flag and the set agree.
        servitudeBoolean.setValue(1);
        consumeContract(stack, shikigami);
        consumeTether(master);

        // Sync the changed powers to clients.
        PowerHolderComponent.syncPower(shikigami, BOUNDLESS_SERVITUDE_SET);
        PowerHolderComponent.syncPower(shikigami, BOUNDLESS_SERVITUDE_BOOLEAN);

        spawnContractParticles(shikigami);
        spawnContractParticles(master);

        shikigami.method_7353(class_2561.method_43471("power.touhouorigins.boundless_servitude.linked_shikigami")
            .method_27692(class_124.field_1079), true);
        master.method_7353(class_2561.method_43471("power.touhouorigins.boundless_servitude.linked_master")
            .method_27692(class_124.field_1079), true);

        return class_1271.method_22427(stack);
    }

    /**
     * Compares squared distance against CONTRACT_RADIUS squared (9.0), so no square root is
     * needed. A player 2 blocks away (4.0) passes, and one 3.5 blocks away (12.25) fails. The
     * shikigami is excluded, so they cannot become their own master.
     */
    private static List<class_3222> nearbyTetherHolders(class_3222 shikigami) {
        double radiusSquared = CONTRACT_RADIUS * CONTRACT_RADIUS;
        class_3218 world = shikigami.method_51469();

        return world.method_18456().stream()
            .filter(player -> player != shikigami)
            .filter(player -> player.method_5805() && !player.method_7325())
            .filter(player -> player.method_5858(shikigami) <= radiusSquared)
            .filter(ShikigamiContractEvent::isHoldingTether)
            .toList();
    }

    /**
     * Accepts any of three item types, but only when the displayed name is "contract" ignoring
     * case, so "CONTRACT" matches and an unnamed book does not.
     */
    private static boolean isContractBook(class_1799 stack) {
        return (stack.method_31574(class_1802.field_8529) || stack.method_31574(class_1802.field_8674) || stack.method_31574(class_1802.field_8360))
            && "contract".equalsIgnoreCase(stack.method_7964().getString());
    }

    private static boolean isHoldingTether(class_3222 player) {
        return isTether(player.method_6047()) || isTether(player.method_6079());
    }

    private static boolean isTether(class_1799 stack) {
        return stack.method_31574(class_1802.field_8719)
            && "tether".equalsIgnoreCase(stack.method_7964().getString());
    }

    /**
     * Shrinks the stack that was used, so only one book is removed from a stack of several.
     */
    private static void consumeContract(class_1799 stack, class_3222 shikigami) {
        // Creative players keep the book.
        if (!shikigami.method_31549().field_7477) {
            stack.method_7934(1);
        }
    }

    /**
     * Uses the same creative check as consumeContract. The main hand is checked first, and the
     * method returns after one removal, so a master holding tethers in both hands loses just one.
     */
    private static void consumeTether(class_3222 master) {
        if (master.method_31549().field_7477) {
            return;
        }

        class_1799 mainHand = master.method_6047();
        if (isTether(mainHand)) {
            mainHand.method_7934(1);
            return;
        }

        class_1799 offHand = master.method_6079();
        if (isTether(offHand)) {
            offHand.method_7934(1);
        }
    }

    private static void spawnContractParticles(class_3222 player) {
        class_3218 world = player.method_51469();
        world.method_14199(
            CONTRACT_PARTICLE,
            player.method_23317(),
            player.method_23318() + 1.0,
            player.method_23321(),
            125,
            0.4,
            0.125,
            0.4,
            0.0
        );
    }

    /**
     * Builds literal text, so these failure messages are not translated, unlike the success
     * messages, which use translation keys.
     */
    private static void sendActionBar(class_3222 player, String message) {
        player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1061), true);
    }
}
