/*
 * Bleed is a harmful effect that deals magic damage equal to its stack count about once a second
 * and shows blood particles on the server. stacksOn reads the same count for other code. Stacks
 * are the amplifier plus one, so code that adds stacks raises the amplifier, and a missing effect
 * counts as zero.
 */
package com.pelbetia.effect;

import com.pelbetia.client.PactFx;
import com.pelbetia.registry.PactEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** Bleed: damage every second, one point per stack. Stacks are the amplifier plus one. */
public class BleedEffect extends MobEffect {

    private static final float DAMAGE_PER_STACK = 1.0f;

    public BleedEffect() {
        super(MobEffectCategory.HARMFUL, 0x9B1B24);
    }

    /** Bleed stacks on the entity: 0 without bleed, otherwise amplifier + 1. */
    public static int stacksOn(LivingEntity entity) {
        MobEffectInstance bleed = entity.getEffect(PactEffects.BLEED);
        return bleed == null ? 0 : bleed.getAmplifier() + 1;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // The effect ticks when the remaining duration is a multiple of 20, so it fires about once
        // per second.
        return duration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // With amplifier 2, which is three stacks, this deals 3.0 magic damage.
        entity.hurt(entity.damageSources().magic(), DAMAGE_PER_STACK * (amplifier + 1));
        if (entity.level() instanceof ServerLevel level) {
            PactFx.bloodTick(level, entity.getBoundingBox().getCenter());
        }
        // Returning true keeps the effect on the entity after this tick.
        return true;
    }
}
