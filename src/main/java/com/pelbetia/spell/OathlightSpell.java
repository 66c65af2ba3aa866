/*
 * Casts a group defence. The caster's spell power is turned into an Absorption amplifier, and a
 * server-side Holy wave is played. Absorption and Regeneration are then applied, each for
 * DURATION_TICKS, to the caster and to every ally that SpellTargets.alliesAround returns. Each
 * ally then gets its own shield flare.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.client.PactFx;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Oathlight - Radiant defense: shields and regenerates you and nearby allies. */
public class OathlightSpell extends AbstractSpell {
    public static final ResourceLocation ID = PelbeTia.id("oathlight");

    /** Allies within this radius of the caster share the buff. */
    public static final double RADIUS = 12.0;

    /** Per-ally mana cost shown in the spell's info. */
    public static final int MANA_PER_ALLY = 12;

    /**
     * 300 ticks is 15 seconds, which is the value the info line shows after dividing by 20.
     */
    private static final int DURATION_TICKS = 300;
    /**
     * Amplifier 0 means Regeneration at level I, the same at every spell level.
     */
    private static final int REGEN_AMPLIFIER = 0;

    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(SchoolRegistry.HOLY_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(40)
            .setAllowCrafting(false)
            .build();

    /**
     * Spell power starts at 1 and gains 1 per level. shieldAmplifier turns it into the Absorption
     * amplifier, so the shield grows with level until the clamp at 3.
     */
    public OathlightSpell() {
        this.baseManaCost = 65;
        this.manaCostPerLevel = 18;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 24;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public boolean allowLooting() {
        return false;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.translatable("ui.pelbetia.oathlight.radius", (int) RADIUS),
                Component.translatable("ui.pelbetia.oathlight.duration", DURATION_TICKS / 20),
                Component.translatable("ui.pelbetia.oathlight.regen"),
                Component.translatable("ui.pelbetia.oathlight.cost", MANA_PER_ALLY));
    }

    /** Absorption amplifier from spell power, clamped to 0-3. */
    public static int shieldAmplifier(float spellPower) {
        // Rounds, subtracts 1, then clamps. A power of 1.0 gives 0, a power of 2.6 rounds to 3 and
        // gives 2, and a power of 6.0 would give 5 but is clamped to 3.
        return Math.max(0, Math.min(3, Math.round(spellPower) - 1));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Worked out once from the caster's power, so every ally in this cast gets the same shield
        // strength.
        int amplifier = shieldAmplifier(getSpellPower(spellLevel, entity));
        if (level instanceof ServerLevel serverLevel) {
            // A pulse of Holy energy out from the caster; each ally flares as the shield lands below.
            PactFx.oathWave(serverLevel, entity);
        }
        // alliesAround always adds the caster first, so a lone caster is still buffed. Other
        // players count when they have no team or are allied to the caster, and tame animals count
        // only when the caster owns them.
        for (LivingEntity ally : SpellTargets.alliesAround(level, entity, RADIUS)) {
            // The caster is passed as the effect source for each ally.
            ally.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, DURATION_TICKS, amplifier, false, true), entity);
            ally.addEffect(new MobEffectInstance(MobEffects.REGENERATION, DURATION_TICKS, REGEN_AMPLIFIER, false, true), entity);
            if (level instanceof ServerLevel serverLevel) {
                // Spawned at the centre of each ally's bounding box, so the flare lands on every
                // recipient, the caster included.
                PactFx.oathShield(serverLevel, ally.getBoundingBox().getCenter());
            }
        }
        // Called only after every ally has been buffed.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
