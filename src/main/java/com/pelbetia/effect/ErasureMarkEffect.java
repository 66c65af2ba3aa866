/*
 * The erasure mark pulses once a second with void particles. On its final tick it bursts and deals
 * magic damage of 5 per tier, where the tier is the amplifier plus one. The pulses and the
 * detonation share one tick method, which tells them apart by reading the duration of the instance
 * currently on the entity.
 */
package com.pelbetia.effect;

import com.pelbetia.client.PactFx;
import com.pelbetia.registry.PactEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * The erasure mark: pulses every second and, on its last tick, detonates for 5 damage per mark
 * tier (amplifier + 1), as the spell's info line states.
 */
public class ErasureMarkEffect extends MobEffect {

    private static final float DAMAGE_PER_TIER = 5.0f;
    private static final int PULSE_TICKS = 20;

    public ErasureMarkEffect() {
        super(MobEffectCategory.HARMFUL, 0x2E5C63);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // `duration == 1` adds the final tick, which the multiple-of-20 test alone would miss. For
        // example, a 50-tick mark ticks at 40, 20 and 1.
        return duration == 1 || duration % PULSE_TICKS == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        MobEffectInstance mark = entity.getEffect(PactEffects.ERASURE_MARK);
        // The duration comes from the live instance because this method receives only the
        // amplifier. If no instance is present, the tick is treated as a pulse, not the last tick.
        boolean last = mark != null && mark.getDuration() <= 1;
        if (entity.level() instanceof ServerLevel level) {
            if (last) {
                PactFx.voidBurst(level, entity.getBoundingBox().getCenter());
            } else {
                PactFx.voidPulse(level, entity.getBoundingBox().getCenter());
            }
        }
        if (last) {
            // At amplifier 1 (tier 2) the detonation deals 10 damage.
            entity.hurt(entity.damageSources().magic(), DAMAGE_PER_TIER * (amplifier + 1));
        }
        return true;
    }
}
