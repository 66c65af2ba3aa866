/*
 * An instant fire spell. onCast picks the nearest living entity whose slightly enlarged box
 * crosses a 16-block segment along the caster's look, ignites it with the full chain count and the
 * spell power as damage, and plays a flame strike on the server. A cast with no target instead
 * adds the caster's UUID to a static set, which consumeMiss reads and clears. ignite, nextHost and
 * chainDamage are public static, so a further jump can be made without a spell instance.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.client.PactFx;
import com.pelbetia.effect.CasterLink;
import com.pelbetia.registry.PactEffects;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Ember Leap: sets the entity the caster is looking at on fire and marks it with an ember mark
 * whose amplifier carries the remaining chain count. Damage falls off per jump by
 * {@link #CHAIN_FALLOFF}.
 */
public class EmberLeapSpell extends AbstractSpell {

    public static final ResourceLocation ID = PelbeTia.id("ember_leap");

    /**
     * The first target starts with this many chains. ignite stores chainsLeft - 1 as the mark
     * amplifier, so the first target gets amplifier 2.
     */
    public static final int CHAINS = 3;
    public static final float CHAIN_FALLOFF = 0.7f;
    public static final double LEAP_RANGE = 8.0;
    /**
     * The burn and the ember mark both last this long. The mark takes it in ticks: 6 * 20 = 120.
     */
    private static final int BURN_SECONDS = 6;
    private static final double CAST_RANGE = 16.0;

    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(SchoolRegistry.FIRE_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(22)
            .setAllowCrafting(false)
            .build();

    public EmberLeapSpell() {
        this.baseManaCost = 60;
        this.manaCostPerLevel = 16;
        this.baseSpellPower = 5;
        this.spellPowerPerLevel = 2;
        this.castTime = 0;
    }

    public ResourceLocation getSpellResource() {
        return ID;
    }

    public DefaultConfig getDefaultConfig() {
        return config;
    }

    public CastType getCastType() {
        return CastType.INSTANT;
    }

    public boolean allowLooting() {
        return false;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.translatable("ui.pelbetia.ember_leap.damage", String.format("%.1f", getSpellPower(spellLevel, caster))),
                Component.translatable("ui.pelbetia.ember_leap.chains", CHAINS),
                Component.translatable("ui.pelbetia.ember_leap.range", (int) LEAP_RANGE));
    }

    /** Casters whose last cast found no target; cleared by {@link #consumeMiss}. */
    private static final Set<UUID> MISSED = new HashSet<>();

    /**
     * Returns true only on the first call after a missed cast, because removal clears the entry.
     * Several misses before that call still count once.
     */
    public static boolean consumeMiss(LivingEntity caster) {
        return MISSED.remove(caster.getUUID());
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        var target = findTarget(level, entity);
        if (target.isEmpty()) {
            // No target in the line of sight: record the miss.
            MISSED.add(entity.getUUID());
        } else {
            // The caster is both the source and the credited attacker for the first hit.
            ignite(target.get(), entity, entity, CHAINS, getSpellPower(spellLevel, entity));

            if (level instanceof ServerLevel sl) {
                PactFx.flameStrike(sl, entity, target.get().getBoundingBox().getCenter());
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /** Damage of a chained hit: the impact damage reduced by {@link #CHAIN_FALLOFF} per jump made. */
    public static float chainDamage(float impactDamage, int chainsLeft) {
        // Jumps made is CHAINS - chainsLeft, floored at 1. With 10 impact damage, chainsLeft 2
        // gives 10 * 0.7 = 7.0 and chainsLeft 1 gives 10 * 0.49 = 4.9. chainsLeft 3 is floored to
        // one jump, so it also gives 7.0.
        int jumpsLeft = Math.max(1, CHAINS - chainsLeft);
        return (float) (impactDamage * Math.pow(CHAIN_FALLOFF, jumpsLeft));
    }

    /**
     * Links the target to the caster, marks it with the remaining chain count as amplifier, sets it
     * on fire and deals the damage, attributed to the caster if given, otherwise to the source.
     */
    public static void ignite(LivingEntity target, LivingEntity source, LivingEntity caster,
            int chainsLeft, float damage) {
        if (caster != null) {
            // Records the caster on the target under the EMBER tag until 120 ticks from now, the
            // same length as the burn.
            CasterLink.set(CasterLink.Tag.EMBER, target, caster, target.level().getGameTime() + 120L);
        }
        // With no chains left, the target still burns and takes damage but gets no mark, so
        // nextHost can still select it later.
        if (chainsLeft > 0) {
            target.addEffect(new MobEffectInstance(PactEffects.EMBER_MARK, BURN_SECONDS * 20, chainsLeft - 1, false, true), source);
        }
        target.igniteForSeconds(BURN_SECONDS);
        // Zero or negative damage skips the hurt call, leaving only the fire.
        if (damage > 0) {
            LivingEntity attributedTo = caster != null ? caster : source;
            target.hurt(target.damageSources().indirectMagic(attributedTo, attributedTo), damage);
        }
    }

    /** The nearest living, unmarked, non-player, untamed entity within range, other than the previous one. */
    public static Optional<LivingEntity> nextHost(
            Level level, Vec3 from, LivingEntity previous, double range) {
        // A zero-size box at from, inflated by range, is a cube with sides of 2 * range, so its
        // corners reach farther than range.
        var search = new AABB(from, from).inflate(range);
        // Returns the match closest to from by squared distance, or empty if nothing passes the
        // filter.
        return level.getEntitiesOfClass(LivingEntity.class, search, e -> {
                    if (!e.isAlive() || e == previous || e instanceof Player) {
                        return false;
                    }
                    if (e instanceof TamableAnimal tame && tame.isTame()) {
                        return false;
                    }
                    // Marked entities are skipped, so a chain cannot land on the same entity twice
                    // while its mark lasts.
                    return !e.hasEffect(PactEffects.EMBER_MARK);
                })
                .stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(from)));
    }

    private Optional<LivingEntity> findTarget(Level level, LivingEntity caster) {
        var eye = caster.getEyePosition();
        var look = caster.getLookAngle();
        var distant = eye.add(look.scale(CAST_RANGE));

        // A broad box swept along the look and grown by one block, so only entities near the
        // segment are fetched before the exact test.
        var search = caster.getBoundingBox()
                .expandTowards(look.scale(CAST_RANGE))
                .inflate(1.0);

        // Each candidate box is grown by 0.3 before clipping against the eye-to-distant segment,
        // and the hit nearest the eye wins.
        return level.getEntitiesOfClass(LivingEntity.class, search, e -> e.isAlive() && e != caster)
                .stream()
                .filter(e -> e.getBoundingBox().inflate(0.3).clip(eye, distant).isPresent())
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(eye)));
    }
}
