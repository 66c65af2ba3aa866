/*
 * Casts each pact spell through the host's cast path after forming the matching pact at full
 * trust. It then checks health, effects and server output on mobs, pets and other players placed
 * around the caster. Each instance takes a new column 100 blocks further along x. mob spawns
 * targets with 100 health, cast forms the pact and asserts the cast succeeded, and ticks advances
 * the server so delayed parts such as waves and detonations run. Some tests also call the spells'
 * static helpers directly.
 */
package com.pelbetia.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbetia.TestWorld;
import com.pelbetia.effect.CasterLink;
import com.pelbetia.registry.PactEffects;
import com.pelbetia.registry.PactSpells;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.scores.PlayerTeam;

import org.junit.jupiter.api.Test;

/** Jobs 20 to 23: each spell cast through Iron's cast path by a bonded player among real entities. */
class SpellsTest {

    private static int nextX = 5000;

    private final ServerPlayer player = TestWorld.player();
    private final int x;

    SpellsTest() {
        nextX += 100;
        x = nextX;
        player.setPos(x + 0.5, 64, 0.5);
    }

    /**
     * Spawns a Mob offset from the caster at y 64 and raises both its max and current health to
     * 100, so damage reads as 100 minus the hit.
     */
    private Mob mob(double dx, double dz) {
        Mob mob = TestWorld.HOST.spawn(Mob::new, TestWorld.overworld(), x + 0.5 + dx, 64, 0.5 + dz);
        mob.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(100);
        mob.setHealth(100);
        return mob;
    }

    /**
     * Forms the pact and adds 1000 trust before casting, and fails the test if the cast is
     * refused.
     */
    private void cast(String spirit, String spell, int level) {
        TestWorld.HOST.command(player, "/pelbetia pact form pelbetia:" + spirit);
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:" + spirit + " add 1000");
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:" + spell, level));
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            TestWorld.HOST.tick();
        }
    }

    /**
     * Matches the lines the overworld recorded as sent, by prefix.
     */
    private static boolean sent(String prefix) {
        return TestWorld.overworld().sent.stream().anyMatch(line -> line.startsWith(prefix));
    }

    @Test
    void emberLeapIgnitesTheTargetAndItsFlameLeapsWhenItDies() {
        // The target lies 4 blocks along +z, the direction a yaw of 0 faces; next lies 3 x and 2 z
        // from the target.
        Mob target = mob(0, 4);
        Mob next = mob(3, 6);
        cast("ember", "ember_leap", 1);
        // Level 1 deals 5 damage, the "5.0 fire damage" info line.
        assertEquals(95f, target.getHealth());
        assertTrue(target.isOnFire());
        assertEquals(2, target.getEffect(PactEffects.EMBER_MARK).getAmplifier());
        assertEquals(player, CasterLink.get(CasterLink.Tag.EMBER, target).orElseThrow());
        assertFalse(EmberLeapSpell.consumeMiss(player));
        // Killing the target moves the flame: next takes 5 * 0.7 = 3.5, and its mark drops from
        // amplifier 2 to 1.
        target.hurt(player.damageSources().generic(), 1000);
        assertEquals(96.5f, next.getHealth(), 1e-4);
        assertEquals(1, next.getEffect(PactEffects.EMBER_MARK).getAmplifier());
        // Yaw 180 faces away from every mob, so the cast still succeeds but records a miss.
        // consumeMiss reports that miss once and then returns false.
        player.setYRot(180);
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_leap", 1));
        assertTrue(EmberLeapSpell.consumeMiss(player));
        assertFalse(EmberLeapSpell.consumeMiss(player));
    }

    @Test
    void chainFallsOffPerJumpAndSkipsMarkedPlayersAndPets() {
        // chainDamage keeps 0.7 of the base for a second argument of 3 or 2, and 0.49 for 1.
        assertEquals(7f, EmberLeapSpell.chainDamage(10, 3), 1e-4);
        assertEquals(7f, EmberLeapSpell.chainDamage(10, 2), 1e-4);
        assertEquals(4.9f, EmberLeapSpell.chainDamage(10, 1), 1e-4);
        // These spawn in a line along x: host, a marked mob 1 block away, a pet tamed by the
        // caster at 2 and an unmarked mob at 5. Within radius 8, nextHost skips the marked mob and
        // the pet and picks the far one.
        Mob host = mob(0, 0);
        Mob marked = mob(1, 0);
        marked.addEffect(new MobEffectInstance(PactEffects.EMBER_MARK, 100));
        TamableAnimal pet = TestWorld.HOST.spawn(TamableAnimal::new, TestWorld.overworld(), x + 2.5, 64, 0.5);
        pet.tame(player);
        Mob far = mob(5, 0);
        assertEquals(far, EmberLeapSpell.nextHost(TestWorld.overworld(), host.position(), host, 8).orElseThrow());
    }

    @Test
    void hemorrhageGrowsWithBleedAndFeedsTheCaster() {
        player.setPos(x + 0.5, 40, 0.5);
        // Spawned without mob, so it keeps its default health, which the later check treats as 20.
        Mob bled = TestWorld.HOST.spawn(Mob::new, TestWorld.overworld(), x + 3.5, 40, 0.5);
        bled.addEffect(new MobEffectInstance(PactEffects.BLEED, 200, 2));
        cast("thirst", "hemorrhage", 1);
        // Bleed amplifier 2 counts as 3 stacks, and hemorrhage takes the same amplifier.
        assertEquals(2, bled.getEffect(PactEffects.HEMORRHAGE).getAmplifier());
        assertEquals(3, com.pelbetia.effect.BleedEffect.stacksOn(bled));
        player.setHealth(10);
        ticks(1);
        // One tick later the mob has lost 6 and a further 3. The caster, set to 10 health, gains
        // 40% of 6, that is 2.4, matching the hemorrhage info line.
        assertEquals(20f - 6f - 3f, bled.getHealth(), 1e-4);
        assertEquals(10f + 2.4f, player.getHealth(), 1e-4);
        assertTrue(sent("particle minecraft:damage_indicator"));
    }

    @Test
    void erasureWaveStripsSilencesAfflictsAndTheMarkDetonates() {
        Mob mob = mob(3, 0);
        mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600));
        cast("hush", "erasure", 2);
        // Nothing lands on the cast tick; the mob 3 blocks away is affected by the third tick.
        assertFalse(mob.hasEffect(PactEffects.SILENCED));
        ticks(3);
        assertFalse(mob.hasEffect(MobEffects.MOVEMENT_SPEED));
        // At level 2: 80 ticks of silence, slowness amplifier 4, wither amplifier 1, blindness and
        // an erasure mark of amplifier 1. The caster itself is not silenced.
        assertEquals(80, mob.getEffect(PactEffects.SILENCED).getDuration());
        assertEquals(4, mob.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(1, mob.getEffect(MobEffects.WITHER).getAmplifier());
        assertTrue(mob.hasEffect(MobEffects.BLINDNESS));
        assertEquals(1, mob.getEffect(PactEffects.ERASURE_MARK).getAmplifier());
        assertFalse(player.hasEffect(PactEffects.SILENCED));
        // Health is still 100 after 62 ticks in all and 90 after 63, so the mark deals 10 at level
        // 2 and is then removed.
        ticks(59);
        assertEquals(100f, mob.getHealth());
        ticks(1);
        assertEquals(90f, mob.getHealth());
        assertNull(mob.getEffect(PactEffects.ERASURE_MARK));
        assertTrue(sent("sound minecraft:entity.warden.sonic_boom"));
    }

    @Test
    void oathlightShieldsTheCasterItsPetsAndAllies() {
        TamableAnimal pet = TestWorld.HOST.spawn(TamableAnimal::new, TestWorld.overworld(), x + 2.5, 64, 0.5);
        pet.tame(player);
        Mob stranger = mob(3, 0);
        // friend gets no team, while rival is put on its own team; rival is left unshielded along
        // with the unowned mob.
        ServerPlayer friend = TestWorld.HOST.login(0);
        friend.setPos(x + 4.5, 64, 0.5);
        ServerPlayer rival = TestWorld.HOST.login(0);
        rival.setPos(x + 5.5, 64, 0.5);
        rival.setTeam(new PlayerTeam("rivals"));
        cast("dawn", "oathlight", 5);
        for (var ally : List.of(player, pet, friend)) {
            // At level 5, each ally gets absorption amplifier 3 and 300 ticks of regeneration.
            assertEquals(3, ally.getEffect(MobEffects.ABSORPTION).getAmplifier());
            assertEquals(300, ally.getEffect(MobEffects.REGENERATION).getDuration());
        }
        assertFalse(stranger.hasEffect(MobEffects.ABSORPTION));
        assertFalse(rival.hasEffect(MobEffects.ABSORPTION));
        // shieldAmplifier gives 0 for 1.4 and 1 for 2.4.
        assertEquals(0, OathlightSpell.shieldAmplifier(1.4f));
        assertEquals(1, OathlightSpell.shieldAmplifier(2.4f));
    }

    @Test
    void infoLinesReadFromTheLangFile() {
        // Info lines come from the lang file with the spell's level worked in: erasure at level 3
        // gives 3 seconds and 15.0 damage.
        List<String> lines = PactSpells.ERASURE.get().getUniqueInfo(3, player).stream().map(Component::getString).toList();
        assertEquals(List.of("20 block radius", "Strips every beneficial effect", "Blinds, slows and withers for 3 seconds",
                "The mark detonates after 3 seconds for 15.0 damage", "Silences for 5 seconds"), lines);
        assertEquals("40% of the damage heals you",
                PactSpells.HEMORRHAGE.get().getUniqueInfo(1, player).get(2).getString());
        assertEquals("5.0 fire damage", PactSpells.EMBER_LEAP.get().getUniqueInfo(1, player).get(0).getString());
        assertEquals("Lasts 5 minutes", PactSpells.DAWN_DESCENT.get().getUniqueInfo(1, player).get(0).getString());
    }
}
