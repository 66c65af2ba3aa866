package com.pelbetia.effect;

import com.pelbetia.client.PactFx;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Hemorrhage: 2 damage per second per level (amplifier + 1), credited to the caster linked
 * through {@link CasterLink}, who is healed by 40% of it.
 */
public class HemorrhageEffect extends MobEffect {

    /** As the spell's info line states: 2.0 damage a second. */
    private static final float DAMAGE_PER_SECOND = 2.0f;
    /** As the spell's info line states: 40% lifesteal. */
    private static final float LIFESTEAL = 0.4f;

    public HemorrhageEffect() {
        super(MobEffectCategory.HARMFUL, 0x9B1B24);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        float damage = DAMAGE_PER_SECOND * (amplifier + 1);
        Optional<LivingEntity> caster = CasterLink.get(CasterLink.Tag.HEMORRHAGE, entity);
        DamageSource source = caster.map(c -> entity.damageSources().indirectMagic(c, c))
                .orElseGet(() -> entity.damageSources().magic());
        entity.hurt(source, damage);
        if (entity.level() instanceof ServerLevel level) {
            PactFx.bloodTick(level, entity.getBoundingBox().getCenter());
        }
        caster.ifPresent(c -> {
            c.heal(damage * LIFESTEAL);
            if (entity.level() instanceof ServerLevel level) {
                PactFx.drain(level, entity.getBoundingBox().getCenter(), c.getBoundingBox().getCenter());
            }
        });
        return true;
    }
}
