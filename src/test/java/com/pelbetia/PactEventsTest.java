/*
 * Checks the game-event handlers end to end on a booted server. It covers the periodic sweep
 * (trust, the first-pact advancement, attribute perks, the HUD), Contracts receiving earned
 * spells, the pre-cast gate and violations, trust gained per cast, the heal multiplier, on-hit
 * bleed stacking, and pacts surviving rejoin and death. Each test places its player 100 blocks
 * further along x, so blocks placed in one test stay away from the others. Time passes through
 * host ticks, and trust is set by command.
 */
package com.pelbetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbetia.pact.PactAttributes;
import com.pelbetia.pact.TrustManager;
import com.pelbetia.registry.PactContent;
import com.pelbetia.registry.PactEffects;
import com.pelbetia.registry.PactSpells;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.ClientHost;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs 15 to 19 and 25: trust over time, the cast gate, cast trust, healing, on-hit and saving, on game events. */
class PactEventsTest {

    /**
     * This counter is shared by all instances, and each constructor moves it 100 further, so the
     * first test stands at x 3100.
     */
    private static int nextX = 3000;

    private ServerPlayer player = TestWorld.player();

    PactEventsTest() {
        nextX += 100;
        // The player stands at the centre of its block column, at height 64.
        player.setPos(nextX + 0.5, 64, 0.5);
    }

    private float trust(String spirit) {
        return TrustManager.data(player).state(TestWorld.spirit(spirit)).trust();
    }

    /**
     * Forms the pact and then sets its starting trust, using the same commands an operator would
     * type.
     */
    private void pact(String spirit, int trust) {
        TestWorld.HOST.command(player, "/pelbetia pact form pelbetia:" + spirit);
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:" + spirit + " add " + trust);
    }

    /**
     * Each call is one server tick. The tests advance in steps of 20, which is enough for a sweep
     * to have run.
     */
    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            TestWorld.HOST.tick();
        }
    }

    @Test
    void sweepAddsTrustAwardsAppliesPerksAndDrawsTheHud() {
        pact("ember", 0);
        ticks(20);
        // One sweep at the base rate adds 1/60 trust.
        assertEquals(1f / 60, trust("ember"), 1e-4);
        assertTrue(player.getAdvancements().completed.contains(PelbeTia.id("first_pact")));
        // Attack damage is the base of 2 plus 0.2 from the ember perk. Clearing the perk removes
        // it, and the next sweep puts it back.
        assertEquals(2.2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        PactAttributes.clear(player);
        assertEquals(2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        ticks(20);
        assertEquals(2.2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        List<String> hud = ClientHost.renderGui();
        assertTrue(hud.contains("layer pelbetia:trust_hud"), hud.toString());
        // The HUD shows the spirit's name and its tier with trust over cap.
        assertTrue(hud.stream().anyMatch(line -> line.contains("\"Ember\"")), hud.toString());
        assertTrue(hud.stream().anyMatch(line -> line.contains("\"Contract 0/1000\"")), hud.toString());
    }

    @Test
    void affinityRateReplacesTheBaseRate() {
        pact("ember", 0);
        // A campfire two blocks above the player's feet satisfies an ember affinity. Its rate of
        // 3/60 replaces the base 1/60 instead of adding to it.
        TestWorld.overworld().setBlockAndUpdate(player.blockPosition().above().above(), Blocks.CAMPFIRE.defaultBlockState());
        ticks(20);
        assertEquals(3f / 60, trust("ember"), 1e-4);
    }

    @Test
    void contractsInTheInventoryAndCuriosGetEarnedSpellsOnce() {
        ItemStack carried = new ItemStack(PactContent.CONTRACT.get());
        ItemStack worn = new ItemStack(PactContent.CONTRACT.get());
        player.getInventory().add(carried);
        assertTrue(CuriosApi.equip(player, "spellbook", worn));
        // The spellbook Curios slot accepts a Contract and rejects a severance catalyst.
        assertFalse(CuriosApi.equip(player, "spellbook", new ItemStack(PactContent.SEVERANCE_CATALYST.get())));
        // At 440 trust no spell is earned yet, so the carried Contract still has no spell
        // container after a sweep. Adding 20 raises trust to 460, past Ember Leap's 450.
        pact("ember", 440);
        ticks(20);
        assertFalse(ISpellContainer.isSpellContainer(player.getInventory().items.get(0)));
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:ember add 20");
        ticks(40);
        for (ItemStack contract : List.of(player.getInventory().items.get(0), worn)) {
            ISpellContainer spells = ISpellContainer.get(contract);
            assertTrue(spells.getIndexForSpell(PactSpells.EMBER_LEAP.get()) >= 0);
            // Both Contracts hold Ember Leap as their one active spell even after two sweeps, with
            // six slots each.
            assertEquals(1, spells.getActiveSpellCount());
            assertEquals(6, spells.getMaxSpellCount());
        }
    }

    @Test
    void castGateDeniesShallowBondsBlockedSchoolsAndTheSilenced() {
        // With no pact formed, an oathlight cast is refused.
        assertFalse(TestWorld.HOST.cast(player, "pelbetia:oathlight", 1));
        pact("ember", 449);
        // Ember Leap is refused at 449 trust and allowed at 450. Ember Descent is refused at 450
        // and allowed once trust reaches 1000.
        assertFalse(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:ember add 1");
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
        assertFalse(TestWorld.HOST.cast(player, "pelbetia:ember_descent", 1));
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:ember add 550");
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_descent", 1));
        // A frost bolt is refused, and ember's violation count stays at 0.
        assertFalse(TestWorld.HOST.cast(player, "pelbetia:frost_bolt", 1));
        assertEquals(0, TrustManager.data(player).state(TestWorld.spirit("ember")).violations());
        player.addEffect(new MobEffectInstance(PactEffects.SILENCED, 40));
        assertFalse(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
    }

    @Test
    void aBlockedSchoolIsCancelledAndCountsAViolation() {
        // Thirst at resonance opens a second slot for dawn. A hemorrhage cast is then refused, and
        // the violation is counted on dawn, not on thirst.
        pact("thirst", 450);
        pact("dawn", 0);
        assertFalse(TestWorld.HOST.cast(player, "pelbetia:hemorrhage", 1));
        assertEquals(List.of("Pacts 2/2", "  pelbetia:thirst  ACTIVE  trust=450.0/1000  tier=resonance  violations=0  severances=0",
                "  pelbetia:dawn  ACTIVE  trust=0.0/1000  tier=contract  violations=1  severances=0"),
                TestWorld.HOST.command(player, "/pelbetia status"));
    }

    @Test
    void aFireCastAddsTrustOncePerCooldown() {
        pact("ember", 450);
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
        // The first fire cast adds 1 trust, and an immediate second cast adds none.
        assertEquals(451f, trust("ember"));
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
        assertEquals(451f, trust("ember"));
        // After stone is placed at the player's feet and game time is advanced 400 times, the
        // third cast adds another point.
        TestWorld.overworld().setBlockAndUpdate(player.blockPosition(), Blocks.STONE.defaultBlockState());
        for (int i = 0; i < 400; i++) {
            TestWorld.overworld().advanceTime();
        }
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
        assertEquals(452f, trust("ember"), 1e-3);
    }

    @Test
    void healingIsScaledByTheProductOfRulesInForce() {
        pact("ember", 0);
        player.setHealth(10);
        player.heal(4);
        // With only ember in force, a 4-point heal lands in full. Standing in water halves it, so
        // health goes from 14 to 16 instead of 18.
        assertEquals(14f, player.getHealth());
        TestWorld.overworld().setBlockAndUpdate(player.blockPosition(), Blocks.WATER.defaultBlockState());
        player.heal(4);
        assertEquals(16f, player.getHealth());
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:ember add 500");
        // Healing 5 from 10 to 12 means the multipliers now in force multiply to 0.4.
        pact("thirst", 0);
        player.setHealth(10);
        player.heal(5);
        assertEquals(12f, player.getHealth(), 1e-4);
    }

    @Test
    void hitsStackTheOnHitEffectToItsCapFromItsTier() {
        Mob mob = TestWorld.HOST.spawn(Mob::new, TestWorld.overworld(), nextX + 2, 64, 0);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        mob.setHealth(1000);
        pact("thirst", 149);
        // At 149 trust a hit adds no bleed. From 150 trust each hit raises the amplifier by one,
        // from 0 up to 4 (five stacks), where it stays.
        TestWorld.HOST.attack(player, mob);
        assertFalse(mob.hasEffect(PactEffects.BLEED));
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:thirst add 1");
        for (int hit = 0; hit < 7; hit++) {
            TestWorld.HOST.attack(player, mob);
            assertEquals(Math.min(hit, 4), mob.getEffect(PactEffects.BLEED).getAmplifier());
        }
        // Each hit reapplies the effect with its full 100-tick duration.
        assertEquals(100, mob.getEffect(PactEffects.BLEED).getDuration());
    }

    @Test
    void pactsSurviveSavingAndDeath() {
        pact("ember", 500);
        ticks(20);
        // Rejoining reloads the player from saved data, and the status line shows the pact
        // unchanged.
        player = TestWorld.HOST.rejoin(player);
        assertEquals("  pelbetia:ember  ACTIVE  trust=500.0/1000  tier=resonance  violations=0  severances=0",
                TestWorld.HOST.command(player, "/pelbetia status").get(1));
        player.hurt(player.damageSources().generic(), 100);
        assertFalse(player.isAlive());
        player = TestWorld.HOST.respawn(player);
        assertTrue(TrustManager.data(player).state(TestWorld.spirit("ember")).active());
        // After respawn, attack damage is back to its base of 2 until the next sweep reapplies the
        // resonance perk, which brings it to 2.5.
        assertEquals(2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        ticks(20);
        assertEquals(2.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
    }
}
