/*
 * A fire-school descent that adds fire resistance next to its marker, with both lasting 6000
 * ticks.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.registry.PactEffects;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EmberDescentSpell extends DescentSpell {

    public static final ResourceLocation ID = PelbeTia.id("ember_descent");

    /** Five minutes, in ticks. */
    public static final int DURATION = 6_000;

    /**
     * Runs after the marker is applied. It uses this class's DURATION, which equals the marker's,
     * so both effects end together, with hidden particles and a shown icon.
     */
    @Override
    protected void onDescent(Level level, LivingEntity caster) {
        // Fire resistance for the whole descent.
        caster.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, DURATION, 0, false, false, true));
    }

    public EmberDescentSpell() {
        // Cooldown is 28 * 60 = 1680 seconds, and the cost is 200 mana.
        super(ID, SchoolRegistry.FIRE_RESOURCE, PactEffects.EMBER_DESCENT, DURATION, 28 * 60, 200);
    }
}
