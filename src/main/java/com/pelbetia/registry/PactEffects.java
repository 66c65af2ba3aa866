/*
 * Registers nine mob effects under pelbetia: five harmful marks and four beneficial descent
 * markers. Effects with no behaviour of their own are anonymous MobEffect subclasses, because the
 * MobEffect constructor is protected. Bleed, hemorrhage and erasure mark use their own classes.
 * The second constructor argument is the RGB colour shown for the effect.
 */
package com.pelbetia.registry;

import com.pelbetia.effect.BleedEffect;
import com.pelbetia.effect.ErasureMarkEffect;
import com.pelbetia.effect.HemorrhageEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mob effects — both the debuff marks and the player's bound descents. */
public final class PactEffects {

    /**
     * Effects register as pelbetia:<name>. Holders can be used in MobEffectInstance before
     * binding.
     */
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "pelbetia");

    /**
     * Uses the same colour value as EMBER_DESCENT. EmberLeapSpell puts the remaining chain count
     * in this mark's amplifier, and nextHost skips any entity that already has the mark.
     */
    public static final DeferredHolder<MobEffect, MobEffect> EMBER_MARK = EFFECTS.register(
            "ember_mark", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xE2703A) {});

    public static final DeferredHolder<MobEffect, MobEffect> BLEED = EFFECTS.register(
            "bleed",
            () -> new BleedEffect());

    public static final DeferredHolder<MobEffect, MobEffect> HEMORRHAGE = EFFECTS.register(
            "hemorrhage",
            () -> new HemorrhageEffect());

    public static final DeferredHolder<MobEffect, MobEffect> ERASURE_MARK = EFFECTS.register(
            "erasure_mark",
            () -> new ErasureMarkEffect());

    /**
     * Uses the same colour value as HUSH_DESCENT.
     */
    public static final DeferredHolder<MobEffect, MobEffect> SILENCED = EFFECTS.register(
            "silenced", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x2E5C63) {});

    // The four bound descents. Each is a 5-minute state granted to the caster.

    public static final DeferredHolder<MobEffect, MobEffect> EMBER_DESCENT = EFFECTS.register(
            "ember_descent", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE2703A) {});

    public static final DeferredHolder<MobEffect, MobEffect> THIRST_DESCENT = EFFECTS.register(
            "thirst_descent", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x9B1B24) {});

    public static final DeferredHolder<MobEffect, MobEffect> HUSH_DESCENT = EFFECTS.register(
            "hush_descent", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x2E5C63) {});

    public static final DeferredHolder<MobEffect, MobEffect> DAWN_DESCENT = EFFECTS.register(
            "dawn_descent", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE8D9A0) {});

    /**
     * Must be called on the mod bus before any holder here is resolved with get(). DeferredHolder
     * values can still be referenced earlier, as long as they are not resolved.
     */
    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
    }

    private PactEffects() {
    }
}
