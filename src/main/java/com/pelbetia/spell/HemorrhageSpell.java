/*
 * Applies a bleed to the area around the caster. On cast, the server first plays a blood wave.
 * Each living entity within the radius then gets HEMORRHAGE for DURATION_TICKS, unless it is a
 * tamed animal or the caster itself. That effect's amplifier is taken from the BleedEffect stacks
 * the victim already carries. A CasterLink entry, tagged HEMORRHAGE and expiring at the same tick,
 * ties each victim back to the caster.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.client.PactFx;
import com.pelbetia.effect.BleedEffect;
import com.pelbetia.effect.CasterLink;
import com.pelbetia.registry.PactEffects;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * Hemorrhage - opens every valid target in the radius with {@link PactEffects#HEMORRHAGE}, its
 * amplifier grown by the {@link BleedEffect} stacks already present, and links each victim to the
 * caster through {@link CasterLink}.
 */
public class HemorrhageSpell extends AbstractSpell {
    public static final ResourceLocation ID = PelbeTia.id("hemorrhage");

    /**
     * Passed to SpellTargets.around, which inflates the caster's bounding box by this amount on
     * every side, so the area searched is a box rather than a sphere.
     */
    private static final double RADIUS = 8.0;
    /**
     * Used both as the effect length and as the offset for the CasterLink expiry, so the effect
     * and the link end on the same game tick.
     */
    private static final int DURATION_TICKS = 120;

    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(SchoolRegistry.BLOOD_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(32)
            .setAllowCrafting(false)
            .build();

    public HemorrhageSpell() {
        this.baseManaCost = 75;
        this.manaCostPerLevel = 20;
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
        // The numbers shown here are fixed literals, so the tooltip reads the same at every spell
        // level and for every caster.
        return List.of(
                Component.translatable("ui.pelbetia.hemorrhage.radius", (int) RADIUS),
                Component.translatable("ui.pelbetia.hemorrhage.dot",
                        String.format("%.1f", 2.0F),
                        6),
                Component.translatable("ui.pelbetia.hemorrhage.lifesteal", 40),
                Component.translatable("ui.pelbetia.hemorrhage.stacks"));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            PactFx.bloodWave(serverLevel, entity, RADIUS);
        }
        // Computed once, as an absolute game time, so every victim of this cast gets the same link
        // expiry.
        long until = level.getGameTime() + DURATION_TICKS;
        // The filter lets the caster through as well, since only tamed animals are rejected, which
        // is why the next check skips it.
        for (LivingEntity victim : SpellTargets.around(level, entity, RADIUS, target -> isValidVictim(target))) {
            if (victim == entity) {
                continue;
            }
            // Amplifier grows with the bleed stacks already on the victim.
            int amplifier = Math.max(0, BleedEffect.stacksOn(victim) - 1);
            victim.addEffect(new MobEffectInstance(PactEffects.HEMORRHAGE, DURATION_TICKS, amplifier, false, true), entity);
            // Runs on both sides of the cast, unlike the particle calls, so the link is recorded
            // wherever onCast executes.
            CasterLink.set(CasterLink.Tag.HEMORRHAGE, victim, entity, until);
            if (level instanceof ServerLevel serverLevel) {
                // The burst intensity follows the amplifier: 1 for a fresh victim, 3 for a victim
                // that had 3 stacks.
                PactFx.bloodBurst(serverLevel, victim.getBoundingBox().getCenter(), amplifier + 1);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /** Tamed animals are never bleed targets. */
    private boolean isValidVictim(LivingEntity mob) {
        // Any tamed animal is excluded, whoever owns it. Untamed TamableAnimals and every other
        // living entity, players included, pass.
        return !(mob instanceof TamableAnimal tamable && tamable.isTame());
    }
}
