/*
 * Exercises the doll behaviour added to minion entities. Only dolls whose owner received an
 * alice_doll_* string through method_5780 change, and the tests cover lifetime, the owner leaving
 * the dimension, passive, neutral and aggressive modes, mining, and handing gear both ways. Dolls
 * and hostile mobs come from local helpers that place them near the owner, and each test starts a
 * fresh server with one owner.
 */
package net.galvera.touhouorigins.mixin;

import dev.overgrown.sync.factory.action.entity.summons.entities.minion.MinionEntity;

import net.galvera.touhouorigins.TestHost;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AliceMinionEntityMixinTest {

    /**
     * Both entity types are built from a width and height alone: 0.5 by 0.5 for dolls, 0.6 by 1.95
     * for mobs.
     */
    private static final class_1299<MinionEntity> DOLL = new class_1299<>(0.5F, 0.5F);
    private static final class_1299<class_1308> MOB = new class_1299<>(0.6F, 1.95F);

    private MinecraftServer server;
    private class_3218 world;
    private class_3222 owner;

    @BeforeEach
    void setUp() throws Exception {
        server = TestHost.start();
        world = server.overworld;
        owner = server.join();
    }

    @Test
    void onlyDollsOfAliceOwnersRunTheMixinTickAndHitCheck() {
        // This owner never gets an alice_doll string, so after one tick its doll keeps health 20,
        // no texture and method_5863 false.
        MinionEntity plain = doll(server.join(), 100);
        owner.method_5780("alice_doll_neutral");
        MinionEntity alice = doll(owner, 100);

        tick(1);

        assertEquals(20, plain.method_6032());
        assertNull(plain.getTexture());
        assertFalse(plain.method_5863());
        // A doll of an Alice owner drops to 6 health after one tick, gets a texture under the
        // touhouorigins namespace and has method_5863 true.
        assertEquals(6, alice.method_6032());
        assertEquals(new class_2960("touhouorigins", "textures/entity/alice_doll_player_test.png"), alice.getTexture());
        assertTrue(alice.method_5863());
    }

    @Test
    void aDollExpiresAfterItsLifetimeAndDiesWhenItsOwnerLeavesTheDimension() {
        owner.method_5780("alice_doll_passive");
        // Lifetime is in ticks: 5 is gone within the 6 ticks run, while 0 is still present.
        MinionEntity expiring = doll(owner, 5);
        MinionEntity lasting = doll(owner, 0);

        tick(6);
        assertTrue(expiring.isRemoved());
        assertFalse(lasting.isRemoved());

        // The owner is moved into the nether; one tick later the doll left in the overworld is
        // removed.
        server.nether.method_8649(owner);
        tick(1);
        assertTrue(lasting.isRemoved());
    }

    @Test
    void aPassiveDollHoversNearItsOwnerAndLeavesItsAttackerAlone() {
        owner.method_5780("alice_doll_passive");
        MinionEntity doll = doll(owner, 0);
        // The doll starts 12 blocks out on x; after 200 ticks its method_5858 to the owner is
        // below 9.
        doll.setPosition(12, 1, 0);
        // The mob at x 2 hurt the owner, yet a passive doll leaves it at its full 20 health.
        class_1308 attacker = mob(2);

        tick(200);

        assertTrue(doll.method_5858(owner) < 9);
        assertEquals(20, attacker.method_6032());
    }

    @Test
    void aNeutralDollFightsTheOwnersAttackerInMeleeOrWithABow() {
        owner.method_5780("alice_doll_neutral");
        MinionEntity melee = doll(owner, 0);
        class_1308 attacker = mob(4);

        tick(20);
        assertTrue(attacker.method_6032() < 20);
        // The hurt attacker now targets the melee doll.
        assertSame(melee, attacker.method_5968());

        MinionEntity archer = doll(owner, 0);
        // A second doll gets a bow, and the melee doll is taken out through method_5768. One tick
        // later, an arrow within 24 blocks of the owner has field_7572 equal to field_7592.
        archer.method_5673(class_1304.field_6173, new class_1799(class_1802.BOW));
        melee.method_5768();
        tick(1);
        assertEquals(class_1665.class_1666.field_7592, world.method_8390(class_1665.class, owner.method_5829().method_1014(24), arrow -> true).get(0).field_7572);
    }

    @Test
    void aggressiveDollsSplitTheOwnersTargets() {
        owner.method_5780("alice_doll_aggressive");
        MinionEntity first = doll(owner, 0);
        MinionEntity second = doll(owner, 0);
        // Two attackers on opposite sides, at x 5 and x -5.
        mob(5);
        mob(-5);

        tick(20);

        // Each flies to its own target, 10 blocks apart.
        assertTrue(first.method_5858(second) > 25);
    }

    @Test
    void aDollWithAPickaxeMinesAnExposedOreNearItsOwner() {
        owner.method_5780("alice_doll_neutral");
        MinionEntity doll = doll(owner, 0);
        class_1799 pickaxe = new class_1799(class_1802.IRON_PICKAXE);
        doll.method_5673(class_1304.field_6173, pickaxe);
        // An exposed ore at (3, 0, 2). After 30 ticks it is air and the pickaxe has taken exactly
        // 1 damage, that is one block mined.
        class_2338 ore = new class_2338(3, 0, 2);
        world.setBlockState(ore, class_2246.IRON_ORE.getDefaultState());

        tick(30);

        assertTrue(world.method_8320(ore).method_26215());
        assertEquals(1, pickaxe.getDamage());
    }

    @Test
    void theOwnerHandsGearToTheDollAndTakesItBack() {
        owner.method_5780("alice_doll_neutral");
        MinionEntity doll = doll(owner, 0);

        // Using the doll with a sword in hand returns field_21466; a second use with a shield
        // fills its off hand.
        assertEquals(class_1269.field_21466, use(owner, class_1802.IRON_SWORD));
        use(owner, class_1802.SHIELD);
        assertTrue(doll.method_6047().method_31574(class_1802.IRON_SWORD));
        assertTrue(doll.method_6079().method_31574(class_1802.SHIELD));
        // The owner's hand is empty after handing over the shield.
        assertTrue(owner.method_6047().method_7960());

        // A player who does not own the doll gets field_5811, and nothing moves.
        assertEquals(class_1269.field_5811, use(server.join(), class_1802.AIR));

        // One empty-handed use while sneaking and one without take both items back. They end with
        // the shield in slot 0 and the sword in slot 1.
        owner.setSneaking(true);
        use(owner, class_1802.AIR);
        owner.setSneaking(false);
        use(owner, class_1802.AIR);
        assertTrue(owner.method_31548().main.get(0).method_31574(class_1802.SHIELD));
        assertTrue(owner.method_31548().main.get(1).method_31574(class_1802.IRON_SWORD));
        assertTrue(doll.method_6047().method_7960() && doll.method_6079().method_7960());
    }

    private class_1269 use(class_3222 player, class_1792 held) {
        player.method_5673(class_1304.field_6173, new class_1799(held));
        // Acts on the first doll found within 8 blocks of the owner's box, so callers keep a
        // single doll there.
        return world.method_8390(MinionEntity.class, owner.method_5829().method_1014(8), doll -> true).get(0)
                .method_5688(player, class_1268.field_5808);
    }

    private MinionEntity doll(class_3222 dollOwner, int lifetime) {
        // Every doll spawns at (1, 1, 0) with the owner's id and the given lifetime; the vector is
        // passed through unchanged.
        MinionEntity doll = new MinionEntity(DOLL, world, dollOwner.method_5667(), lifetime, new Vector3f(1, 2, 0));
        doll.setPosition(1, 1, 0);
        world.method_8649(doll);
        return doll;
    }

    /**
     * A mob that hit the owner and was hit back.
     */
    private class_1308 mob(double x) {
        class_1308 mob = new class_1308(MOB, world);
        mob.setPosition(x, 0, 0);
        world.method_8649(mob);
        // The owner takes 1 damage from the mob and the mob takes 0 from the owner. This links the
        // two as each other's attackers while the mob keeps 20 health.
        owner.method_5643(mob.method_48923().method_48812(mob), 1);
        mob.method_5643(owner.method_48923().method_48812(owner), 0);
        return mob;
    }

    private void tick(int ticks) {
        TestHost.tick(server, ticks);
    }
}
