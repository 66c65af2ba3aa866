package com.pelbetia.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Expanding rings of particles spreading out from a point, one step per tick. Each step
 * draws a ring on the ground and a ring in the air at the same radius.
 *
 * <p>Usage:
 * <pre>{@code
 * PactWaves.start(level, centre, 4.0,
 *     new DustParticleOptions(CYAN, 1.2f),
 *     ParticleTypes.END_ROD);
 * }</pre>
 * ...then call {@link #tickAll()} once per server tick.
 */
public final class PactWaves {

    /**
     * Run against each living thing a wave reaches. The wave's {@link ServerLevel} is passed
     * in alongside the entity.
     */
    @FunctionalInterface
    public interface OnReached {
        void reached(ServerLevel level, LivingEntity entity);
    }

    /**
     * State of one running wave. step starts at 0 and advance() increments it before drawing, so
     * the first ring is at maxRadius / steps and the last is at maxRadius.
     */
    private static final class Wave {
        private final ServerLevel level;
        private final Vec3 centre;
        private final double maxRadius;
        private final int steps;
        private final ParticleOptions air;
        private final ParticleOptions ground;
        private final OnReached onReached;
        private final Predicate<LivingEntity> filter;
        private final Set<UUID> alreadyReached = new HashSet<>();
        private int step;

        private Wave(ServerLevel level, Vec3 centre, double maxRadius, int steps,
                     ParticleOptions air, ParticleOptions ground,
                     OnReached onReached, Predicate<LivingEntity> filter) {
            this.level = level;
            this.centre = centre;
            this.maxRadius = maxRadius;
            this.steps = steps;
            this.air = air;
            this.ground = ground;
            this.onReached = onReached;
            this.filter = filter;
        }

        /** Advance one tick, emitting the ring at the current radius. @return true while still spreading */
        private boolean advance() {
            step++;
            // maxRadius * step is a double, so there is no integer division. With maxRadius 4 and
            // 6 steps the radii are about 0.67, 1.33, 2.0, 2.67, 3.33 and 4.0.
            double radius = maxRadius * step / steps;
            // Denser as it spreads, so the circumference stays read-able.
            int points = Math.max(8, (int) Math.round(radius * 6));
            for (int i = 0; i < points; i++) {
                double angle = (Math.PI * 2 * i) / points;
                double x = centre.x + Math.cos(angle) * radius;
                double z = centre.z + Math.sin(angle) * radius;
                // Two planes: laid on the ground, and floating at chest height.
                level.sendParticles(ground, x, centre.y + 0.12, z, 1, 0, 0, 0, 0);
                // Only the air ring gets spread and speed, so it drifts while the ground ring
                // stays put.
                level.sendParticles(air, x, centre.y + 0.5, z, 1, 0.03, 0.12, 0.03, 0.015);
            }
            // Paint-only waves have a null onReached, so the sweep and the filter are skipped
            // entirely.
            if (onReached != null) sweep(radius);
            // Returns false on the final step, after that ring has been drawn and swept. A wave
            // therefore lives exactly steps ticks.
            return step < steps;
        }

        /** Hit whatever the front has just passed over, once. */
        private void sweep(double radius) {
            // Box around the whole disc; the distance check below trims it to a circle.
            AABB box = new AABB(centre, centre).inflate(radius);
            List<LivingEntity> inside = level.getEntitiesOfClass(LivingEntity.class, box, e
                    -> e.isAlive() && filter.test(e));
            // Squared distances are compared against the current radius squared, which avoids a
            // square root per entity.
            double radiusSquared = radius * radius;
            for (LivingEntity entity : inside) {
                // The whole disc is tested, not just the band the front crossed this tick. An
                // entity that walks in behind the front is still reached on a later step.
                if (entity.distanceToSqr(centre) > radiusSquared) continue;
                // Set.add returns false for a UUID already present, so each entity is reached at
                // most once per wave.
                if (alreadyReached.add(entity.getUUID())) onReached.reached(level, entity);
            }
        }
    }

    /**
     * One list holds the waves of every level, and all of them advance together in tickAll().
     */
    private static final List<Wave> ACTIVE = new ArrayList<>();

    private PactWaves() {}

    /** A wave that only paints. */
    public static void start(ServerLevel level, Vec3 centre, double maxRadius,
                             ParticleOptions air, ParticleOptions ground) {
        // The reject-all filter is never consulted, because onReached is null and the sweep does
        // not run.
        start(level, centre, maxRadius, air, ground, null, entity -> false);
    }

    /**
     * A wave that also reaches things: each living entity it crosses, once, is passed to
     * {@code onReached}.
     *
     * @param filter which living entities the wave may reach
     */
    public static void start(ServerLevel level, Vec3 centre, double maxRadius,
                             ParticleOptions air, ParticleOptions ground,
                             OnReached onReached, Predicate<LivingEntity> filter) {
        // Roughly one step per block of reach, and never fewer than six.
        int steps = Math.max(6, (int) Math.round(maxRadius));
        // For example, maxRadius 4 gives 6 steps, 10 gives 10 and 10.5 gives 11. Lifetime in ticks
        // equals steps.
        ACTIVE.add(new Wave(level, centre, maxRadius, steps, air, ground, onReached, filter));
    }

    /** Call once per server tick. Safe to call when nothing is active. */
    public static void tickAll() {
        if (ACTIVE.isEmpty()) return;
        Iterator<Wave> it = ACTIVE.iterator();
        while (it.hasNext()) {
            // Removing through the iterator lets finished waves be dropped while the list is being
            // walked.
            if (!it.next().advance()) it.remove();
        }
    }
}
