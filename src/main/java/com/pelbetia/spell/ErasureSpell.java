package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.client.PactFx;
import com.pelbetia.registry.PactEffects;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Erasure - strips every buff from those within the radius and afflicts each with
 * {@link PactEffects#SILENCED} plus blindness, slowness and wither, then lays a detonation mark.
 *
 * <p>Scales: the silence duration grows with level, and the mark's severity (and the shown
 * detonation damage) scales with spell power.
 */
public class ErasureSpell extends AbstractSpell {
    public static final ResourceLocation ID = PelbeTia.id("erasure");

    /** Radius within which buffs are stripped and the mark is laid, in blocks. */
    public static final double RADIUS = 20.0;

    /** How long the silence lasts at level 1; +20 ticks per level. */
    private static final int BASE_SILENCE_TICKS = 60;
    /**
     * Level 1 gives 60 ticks (3 s) and level 5 gives 140 ticks (7 s).
     */
    private static final int SILENCE_TICKS_PER_LEVEL = 20;
    /** How long blindness / slowness / wither and the mark run. */
    private static final int AFFLICTION_TICKS = 60;

    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(45)
            .setAllowCrafting(false)
            .build();

    public ErasureSpell() {
        this.baseManaCost = 90;
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 30;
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
    public boolean requiresLearning() {
        return false;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Durations are shown in whole seconds by integer division. For example, 60 ticks / 20 =
        // 3.
        return List.of(
                Component.translatable("ui.pelbetia.erasure.radius", (int) RADIUS),
                Component.translatable("ui.pelbetia.erasure.strip"),
                Component.translatable("ui.pelbetia.erasure.afflict", AFFLICTION_TICKS / 20),
                Component.translatable("ui.pelbetia.erasure.detonate", 3,
                        String.format("%.1f", 5.0F * markTier(spellLevel, caster))),
                Component.translatable("ui.pelbetia.erasure.silence", silenceTicks(spellLevel) / 20));
    }

    /**
     * Mark severity tier 1-3: {@code getSpellPower} rounded and clamped. The info line shows 5
     * damage per tier, so tier 3 shows "15.0". The mark's amplifier is tier - 1, so it runs 0-2.
     */
    private int markTier(int spellLevel, LivingEntity caster) {
        // Rounds first, then clamps. A power of 2.4 gives tier 2, and anything at or above 2.5
        // gives tier 3.
        return Math.max(1, Math.min(3, Math.round(getSpellPower(spellLevel, caster))));
    }

    private int silenceTicks(int spellLevel) {
        return BASE_SILENCE_TICKS + SILENCE_TICKS_PER_LEVEL * (spellLevel - 1);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The callback runs once per entity the wave hits. The predicate leaves out the
            // caster, so the caster never loses its own buffs. Nothing is afflicted on the client
            // side.
            PactFx.voidWave(serverLevel, entity, RADIUS, (lv, victim) -> {
                afflict(victim, entity, spellLevel);
                PactFx.voidTouch(lv, victim.getBoundingBox().getCenter());
            }, hit -> hit != entity);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private void afflict(LivingEntity victim, LivingEntity caster, int spellLevel) {
        // Strip every beneficial effect.
        List<Holder<MobEffect>> beneficial = victim.getActiveEffects().stream()
                .map(MobEffectInstance::getEffect)
                .filter(effect -> effect.value().getCategory() == MobEffectCategory.BENEFICIAL)
                .toList();
        // The beneficial effects are collected into a list before any removal, so the
        // active-effect collection is not changed while it is being streamed. Stripping runs
        // before the effects below are added, so none of them can be stripped by it.
        beneficial.forEach(victim::removeEffect);

        // Silence, lengthened by spell level.
        victim.addEffect(new MobEffectInstance(PactEffects.SILENCED,
                silenceTicks(spellLevel), 0, false, true), caster);
        // Affliction: blind, heavy slow, withering.
        victim.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, AFFLICTION_TICKS, 0, false, true), caster);
        // Amplifier 4 is Slowness V, and the wither below at amplifier 1 is Wither II.
        victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, AFFLICTION_TICKS, 4, false, true), caster);
        victim.addEffect(new MobEffectInstance(MobEffects.WITHER, AFFLICTION_TICKS, 1, false, true), caster);
        // Marked for detonation, scaled by spell power.
        victim.addEffect(new MobEffectInstance(PactEffects.ERASURE_MARK,
                AFFLICTION_TICKS, markTier(spellLevel, caster) - 1, false, true), caster);
    }
}
