package com.pelbetia.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.slf4j.Logger;

/**
 * Particle and sound effects for the Pact.
 *
 * <p>Each effect is resolved from Iron's Spells when it is registered, and
 * falls back to a vanilla particle or sound when it is not.
 */
public final class PactFx {

    /**
     * Every effect looks up its id in this namespace. When nothing is registered there under that
     * path, the vanilla fallback is used.
     */
    private static final String ISS = "irons_spellbooks";

    /**
     * The particle cache stores fallbacks as well as real hits; the sound cache stores real hits
     * only. Neither is cleared, so the first lookup of a particle id decides its result for the
     * rest of the run, even if that id is registered later.
     */
    private static final Map<ResourceLocation, SimpleParticleType> PARTICLE_CACHE = new HashMap<>();
    private static final Map<ResourceLocation, SoundEvent> SOUND_CACHE = new HashMap<>();

    private PactFx() {}

    /** Resolve an Iron's Spells particle, or the vanilla fallback if absent. */
    private static SimpleParticleType particle(String path, SimpleParticleType fallback) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ISS, path);
        SimpleParticleType cached = PARTICLE_CACHE.get(id);
        if (cached != null) return cached;

        // An unregistered id and a type that needs options (and so is not a SimpleParticleType)
        // both fail the instanceof, so either one falls back.
        ParticleType<?> found = BuiltInRegistries.PARTICLE_TYPE.get(id);
        SimpleParticleType resolved = found instanceof SimpleParticleType simple ? simple : fallback;
        // Keyed by id only: a path asked for again with a different fallback gets whichever result
        // was cached first.
        PARTICLE_CACHE.put(id, resolved);
        return resolved;
    }

    /** Resolve an Iron's Spells sound, or the vanilla fallback if absent. */
    private static SoundEvent sound(String path, SoundEvent fallback) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ISS, path);
        SoundEvent cached = SOUND_CACHE.get(id);
        if (cached != null) return cached;

        // An unregistered id yields null here, which selects the fallback.
        SoundEvent found = BuiltInRegistries.SOUND_EVENT.get(id);
        SoundEvent resolved = found != null ? found : fallback;
        // Keyed by id only, so only real hits are kept: when Iron's Spells lacks
        // entity.generic.fire_impact, snap asks with FIRECHARGE_USE and leap with BLAZE_SHOOT, and
        // each gets its own fallback.
        if (found != null) SOUND_CACHE.put(id, found);
        return resolved;
    }

    /** The warm glow that makes up the spell's body. */
    public static SimpleParticleType embers()    { return particle("embers", ParticleTypes.FLAME); }

    /** Fading ash drifting off a burst. */
    public static SimpleParticleType ash()       { return particle("emberous_ash", ParticleTypes.SMOKE); }

    /** Smoke puffs along a trail. */
    public static SimpleParticleType fierySmoke() { return particle("fiery_smoke", ParticleTypes.LARGE_SMOKE); }

    /** The expanding ring under a bursting effect. */
    public static SimpleParticleType ring()      { return particle("ring_smoke", ParticleTypes.EXPLOSION); }

    /** Quick bright specks at the moment of casting. */
    public static SimpleParticleType spark()     { return particle("falling_sparkle", ParticleTypes.CRIT); }

    /** A brighter, hotter flame for the burn of a strike. */
    public static SimpleParticleType dragonFire() { return particle("dragon_fire", ParticleTypes.FLAME); }

    /** A cooler blue flame, used for the void effects. */
    public static SimpleParticleType soulFire()  { return particle("soul_fire", ParticleTypes.SOUL_FIRE_FLAME); }

    // -- Casting ------------------------------------------------------------

    /** A small snap of embers at the hand the moment a spell is cast. */
    public static void snap(ServerLevel level, LivingEntity caster) {
        Vec3 look = caster.getLookAngle();
        // Roughly where the hand is: off to the right and down a little.
        Vec3 right = new Vec3(-look.z, 0, look.x).normalize().scale(0.35);
        // When looking straight up or down, right has zero length and normalize returns the zero
        // vector, so the hand then gets no sideways offset.
        Vec3 hand = caster.getEyePosition()
                .add(look.scale(0.55)).add(right).subtract(0, 0.15, 0);

        // With a count above zero, the three offsets spread the particles randomly around the
        // point, and the last value is their speed.
        level.sendParticles(spark(), hand.x, hand.y, hand.z, 10, 0.05, 0.05, 0.05, 0.08);
        level.sendParticles(embers(), hand.x, hand.y, hand.z, 6, 0.05, 0.05, 0.05, 0.02);
        // A null player sends the sound to every nearby listener, the caster included.
        level.playSound(null, hand.x, hand.y, hand.z,
                sound("entity.generic.fire_impact", SoundEvents.FIRECHARGE_USE),
                SoundSource.PLAYERS, 0.6f, 1.6f);
    }

    /** A line of embers and smoke through the air between two points. */
    public static void trail(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        double distance = delta.length();
        // Below a hundredth of a block there is no line to draw, and the unit step below would
        // divide by almost nothing.
        if (distance < 0.01) return;

        Vec3 step = delta.scale(1.0 / distance);
        // About three points per block, both ends included. A 2.5-block line gives points 8, so 9
        // positions 0.3125 apart, with smoke at i 0, 3 and 6.
        int points = (int) Math.ceil(distance * 3.0);
        for (int i = 0; i <= points; i++) {
            Vec3 at = from.add(step.scale((distance * i) / points));
            level.sendParticles(embers(), at.x, at.y, at.z, 2, 0.06, 0.06, 0.06, 0.01);
            if (i % 3 == 0) {
                level.sendParticles(fierySmoke(), at.x, at.y, at.z, 1, 0.05, 0.05, 0.05, 0.005);
            }
        }
    }

    /** The burst where a spell lands. */
    public static void burst(ServerLevel level, Vec3 at) {
        // The ring sits 0.9 below the burst centre, not at it.
        ringAt(level, at.subtract(0, 0.9, 0));
        level.sendParticles(dragonFire(), at.x, at.y, at.z, 14, 0.25, 0.25, 0.25, 0.06);
        level.sendParticles(embers(), at.x, at.y, at.z, 30, 0.35, 0.35, 0.35, 0.12);
        level.sendParticles(ash(), at.x, at.y, at.z, 12, 0.4, 0.4, 0.4, 0.02);
        level.playSound(null, at.x, at.y, at.z,
                sound("spell.flaming_strike.cast", SoundEvents.FIRE_EXTINGUISH),
                SoundSource.PLAYERS, 0.8f, 1.0f);
    }

    /** The flat ring left where a strike landed. */
    public static void ringAt(ServerLevel level, Vec3 at) {
        // A count of 0 makes sendParticles spawn exactly one particle. It uses the offsets (0, 1,
        // 0) as its direction, scaled by the 0.001 speed, so the ring barely rises.
        level.sendParticles(ring(), at.x, at.y, at.z, 0, 0, 1, 0, 0.001);
    }

    // -- Hemorrhage ---------------------------------------------------------

    /** Crimson droplets. */
    public static SimpleParticleType blood()       { return particle("blood", ParticleTypes.DAMAGE_INDICATOR); }
    /** Droplets that fall and rest where they hit the ground. */
    public static SimpleParticleType bloodGround() { return particle("blood_ground", ParticleTypes.DAMAGE_INDICATOR); }
    /** A clean white burst - the Oath answering the blood. */
    public static SimpleParticleType cleanse()     { return particle("cleanse", ParticleTypes.END_ROD); }
    /** Arcane motes - service turns the blood they caught. */
    public static SimpleParticleType arcane()      { return particle("spell", ParticleTypes.ENCHANT); }

    /** A large blood-red puff for the readable splat. */
    public static DustParticleOptions bigBlood() {
        // RGB in the 0..1 range, then the dust scale. A new instance is made on every call.
        return new DustParticleOptions(
                new Vector3f(0.58f, 0.03f, 0.06f), 2.4f);
    }

    /** The full splat on the cast itself: a soft dark puff plus sharp
     *  droplets, so it never reads as one flat shape. */
    public static void bloodWave(ServerLevel level, LivingEntity caster, double radius) {
        Vec3 at = new Vec3(caster.getX(), caster.getY(), caster.getZ());
        // The air spread grows with radius and the ground spread slightly more: radius 5 gives 2.0
        // and 2.5 blocks.
        level.sendParticles(bigBlood(), at.x, at.y + 1.0, at.z, 30, radius * 0.4, 0.5, radius * 0.4, 0.04);
        level.sendParticles(blood(), at.x, at.y + 1.0, at.z, 50, radius * 0.4, 0.5, radius * 0.4, 0.15);
        level.sendParticles(bloodGround(), at.x, at.y + 0.1, at.z, 30, radius * 0.5, 0.05, radius * 0.5, 0.02);
        level.playSound(null, at.x, at.y, at.z,
                sound("cast.generic.blood", SoundEvents.PLAYER_ATTACK_STRONG),
                SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    /** Blood staining a cut target. */
    public static void bloodTick(ServerLevel level, Vec3 at) {
        level.sendParticles(bigBlood(), at.x, at.y, at.z, 5, 0.22, 0.28, 0.22, 0.02);
        level.sendParticles(blood(), at.x, at.y, at.z, 8, 0.25, 0.3, 0.25, 0.06);
        // Ground droplets start 0.7 below the given point.
        level.sendParticles(bloodGround(), at.x, at.y - 0.7, at.z, 3, 0.22, 0.02, 0.22, 0.01);
    }

    /** Service tapping the blood, scaled by the stacks converted. */
    public static void bloodBurst(ServerLevel level, Vec3 at, int stacks) {
        // Counts grow linearly with stacks: 3 stacks give 18, 30 and 12. At 0 stacks every count
        // is 0, which sendParticles reads as one directed particle each rather than none.
        level.sendParticles(bigBlood(), at.x, at.y, at.z, 6 * stacks, 0.3, 0.35, 0.3, 0.05);
        level.sendParticles(blood(), at.x, at.y, at.z, 10 * stacks, 0.3, 0.35, 0.3, 0.18);
        level.sendParticles(bloodGround(), at.x, at.y - 0.8, at.z, 4 * stacks, 0.25, 0.05, 0.25, 0.02);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 0.5f, 0.7f);
    }

    /** Blood lifting from a cut and curling to the caster - two turns around
     *  the drag line, so it reads as fetched rather than thrown. */
    public static void drain(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        double dist = delta.length();
        if (dist < 0.01) return;

        Vec3 dir = delta.scale(1.0 / dist);
        // The helper axis must not be near-parallel to dir, or the cross product below shrinks
        // toward zero. Past a |y| of 0.9 the x axis is used instead.
        Vec3 up = Math.abs(dir.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // across and third are unit vectors perpendicular to dir and to each other, forming the
        // plane the curl turns in.
        Vec3 across = dir.cross(up).normalize();
        Vec3 third = dir.cross(across).normalize();

        // About four points per block, both ends included: 3 blocks gives 12 steps and 13 points,
        // with the spread falling from 0.3 to 0 at to.
        int steps = (int) Math.ceil(dist * 4.0);
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            double angle = t * Math.PI * 4.0;          // two full turns
            double spread = 0.3 * (1.0 - t);           // tightens as it lands
            Vec3 at = from.add(delta.scale(t))
                    .add(across.scale(Math.cos(angle) * spread))
                    .add(third.scale(Math.sin(angle) * spread));
            // One particle with almost no spread, so each point of the curl stays where it was
            // computed.
            level.sendParticles(blood(), at.x, at.y, at.z, 1, 0.01, 0.01, 0.01, 0.0);
        }
        // The blood landing on the caster turns arcane - service taking its due.
        level.sendParticles(blood(), to.x, to.y + 0.2, to.z, 10, 0.18, 0.28, 0.18, 0.03);
        level.sendParticles(arcane(), to.x, to.y + 0.5, to.z, 8, 0.2, 0.3, 0.2, 0.01);
    }

    // -- The Descent --------------------------------------------------------

    /** The burst when the descent begins. */
    public static void descent(ServerLevel level, LivingEntity caster) {
        Vec3 at = new Vec3(caster.getX(), caster.getY(), caster.getZ());
        level.sendParticles(arcane(), at.x, at.y + 1.0, at.z, 60, 0.4, 1.0, 0.4, 0.15);
        level.sendParticles(spark(), at.x, at.y + 1.0, at.z, 30, 0.35, 0.9, 0.35, 0.2);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 0.7f);
    }

    /**
     * A puff around the caster. The particle is passed in so this stays one
     * method whatever the effect's colour.
     */
    public static void descentAura(ServerLevel level, LivingEntity caster,
                                   ParticleOptions particle) {
        level.sendParticles(particle, caster.getX(), caster.getY() + 1.0, caster.getZ(),
                4, 0.35, 0.6, 0.35, 0.02);
    }

    // -- The Oath -----------------------------------------------------------

    /** The cleansing wave. */
    public static void oathWave(ServerLevel level, LivingEntity caster) {
        Vec3 at = new Vec3(caster.getX(), caster.getY(), caster.getZ());
        level.sendParticles(cleanse(), at.x, at.y + 1.0, at.z, 30, 0.5, 0.8, 0.5, 0.04);
        level.sendParticles(spark(), at.x, at.y + 1.2, at.z, 16, 0.5, 0.5, 0.5, 0.06);
        level.playSound(null, at.x, at.y, at.z,
                sound("cast.generic.holy", SoundEvents.BEACON_POWER_SELECT),
                SoundSource.PLAYERS, 1.0f, 1.1f);
    }

    /**
     * The Oath's shield, drawn as a faint white ring below the given point
     * with a few motes at its centre.
     */
    public static void oathShield(ServerLevel level, Vec3 at) {
        // 12 points, 30 degrees apart on a 0.65-block radius, half a block below at. Each gets a
        // little vertical scatter.
        int points = 12;
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2 * i) / points;
            double x = at.x + Math.cos(angle) * 0.65;
            double z = at.z + Math.sin(angle) * 0.65;
            level.sendParticles(cleanse(), x, at.y - 0.5, z, 1, 0, 0.35, 0, 0.05);
        }
        // Used directly rather than through cleanse(), so these motes stay vanilla whether or not
        // Iron's Spells is present.
        level.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 10, 0.25, 0.5, 0.25, 0.01);
    }

    // -- Erasure ------------------------------------------------------------

    /** A small pulse of void flame. */
    public static void voidPulse(ServerLevel level, Vec3 at) {
        level.sendParticles(soulFire(), at.x, at.y, at.z, 3, 0.3, 0.4, 0.3, 0.01);
    }

    /** The moment the last flame lets go. */
    public static void voidBurst(ServerLevel level, Vec3 at) {
        level.sendParticles(soulFire(), at.x, at.y, at.z, 24, 0.4, 0.4, 0.4, 0.1);
        level.sendParticles(ParticleTypes.SQUID_INK, at.x, at.y, at.z, 14, 0.3, 0.3, 0.3, 0.05);
        level.playSound(null, at.x, at.y, at.z,
                sound("spell.eldritch_blast.cast", SoundEvents.WARDEN_SONIC_BOOM),
                SoundSource.PLAYERS, 0.8f, 1.1f);
    }

    /**
     * Void pushing out from the caster - drawn as it spreads, not at the end,
     * so the reach is readable.
     */
    public static void voidWave(ServerLevel level, LivingEntity caster, double radius,
                                PactWaves.OnReached onReached, Predicate<LivingEntity> who) {
        Vec3 at = new Vec3(caster.getX(), caster.getY(), caster.getZ());
        // The wave gets the caster's position at the moment of the cast as a fixed point.
        PactWaves.start(level, at, radius, soulFire(), ParticleTypes.SQUID_INK, onReached, who);
        level.sendParticles(soulFire(), at.x, at.y + 0.9, at.z, 16, 0.35, 0.45, 0.35, 0.04);
        level.playSound(null, at.x, at.y, at.z,
                sound("cast.generic.eldritch_prepare", SoundEvents.SCULK_SHRIEKER_SHRIEK),
                SoundSource.PLAYERS, 0.9f, 1.0f);
    }

    /** A burst of void on a creature it has taken. */
    public static void voidTouch(ServerLevel level, Vec3 at) {
        level.sendParticles(soulFire(), at.x, at.y, at.z, 8, 0.25, 0.4, 0.25, 0.02);
    }

    /**
     * Log which effects resolved to Iron's Spells and which fell back to
     * vanilla.
     */
    public static void logResolution(Logger log) {
        record Probe(String path, SimpleParticleType fallback, SimpleParticleType got) {}
        // Calling each accessor here also resolves and caches it. Logging before Iron's Spells
        // registers its particles therefore fixes the fallbacks for the whole run.
        Probe[] probes = {
                new Probe("embers", ParticleTypes.FLAME, embers()),
                new Probe("emberous_ash", ParticleTypes.SMOKE, ash()),
                new Probe("fiery_smoke", ParticleTypes.LARGE_SMOKE, fierySmoke()),
                new Probe("ring_smoke", ParticleTypes.EXPLOSION, ring()),
                new Probe("soul_fire", ParticleTypes.SOUL_FIRE_FLAME, soulFire()),
                new Probe("falling_sparkle", ParticleTypes.CRIT, spark()),
                new Probe("blood", ParticleTypes.DAMAGE_INDICATOR, blood()),
                new Probe("blood_ground", ParticleTypes.DAMAGE_INDICATOR, bloodGround()),
                new Probe("cleanse", ParticleTypes.END_ROD, cleanse()),
                new Probe("spell", ParticleTypes.ENCHANT, arcane()),
                new Probe("dragon_fire", ParticleTypes.FLAME, dragonFire()),
        };
        for (Probe p : probes) {
            // Identity compare: a particle counts as found only when the resolved object is not
            // the fallback itself.
            boolean real = p.got() != p.fallback();
            log.info("  particle {}:{} -> {}", ISS, p.path(),
                    real ? "using Iron's Spells" : "FALLBACK to vanilla");
        }
        for (String path : new String[]{"cast.generic.fire", "entity.generic.fire_impact",
                "spell.flaming_strike.cast", "cast.generic.blood", "cast.generic.holy",
                "cast.generic.eldritch_prepare", "spell.eldritch_blast.cast"}) {
            // Sounds are looked up in the registry directly, not through sound(). This reports the
            // registry as it stands now and leaves the cache untouched.
            SoundEvent got = BuiltInRegistries.SOUND_EVENT.get(
                    ResourceLocation.fromNamespaceAndPath(ISS, path));
            log.info("  sound {}:{} -> {}", ISS, path,
                    got != null ? "using Iron's Spells" : "FALLBACK to vanilla");
        }
    }

    // -- Ember Leap ---------------------------------------------------------

    /** The leap gets its own weight: a whoosh of propulsion, then the burst
     *  where it lands. Splitting them makes the arc readable in flight. */
    public static void leap(ServerLevel level, Vec3 from, Vec3 to) {
        // Whoosh at the take-off point, then the trail and burst, then the impact sound at the
        // landing point.
        level.playSound(null, from.x, from.y, from.z,
                sound("cast.generic.fire", SoundEvents.FIRECHARGE_USE),
                SoundSource.PLAYERS, 0.9f, 1.35f);
        trail(level, from, to);
        burst(level, to);
        level.playSound(null, to.x, to.y, to.z,
                sound("entity.generic.fire_impact", SoundEvents.BLAZE_SHOOT),
                SoundSource.PLAYERS, 1.0f, 1.2f);
    }

    // -- Flame Strike -------------------------------------------------------

    /** A line of fire from the caster's hand to where the strike lands, so
     *  the reach is drawn, not just implied. */
    public static void flameStrike(ServerLevel level, LivingEntity caster, Vec3 target) {
        snap(level, caster);

        // Start at the hand, not the feet: the fire should look like it left
        // the caster's arm.
        Vec3 hand = caster.getEyePosition().add(caster.getLookAngle().scale(0.6));
        trail(level, hand, target);
        burst(level, target);
    }
}
