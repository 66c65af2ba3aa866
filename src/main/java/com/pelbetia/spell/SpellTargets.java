package com.pelbetia.spell;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Targeting helpers shared by the Pact spells: a ray-cast for "the thing you look at" and a
 * radius scan for AoE casts.
 */
public final class SpellTargets {
    private SpellTargets() {}

    /**
     * Nearest living entity the caster is looking at, within {@code range}. Uses a slightly inflated
     * hit box so a target you nearly touch still registers.
     */
    public static Optional<LivingEntity> lookingAt(Level level, LivingEntity caster, double range) {
        Vec3 eye = caster.getEyePosition();
        Vec3 reach = eye.add(caster.getLookAngle().scale(range));
        // This is a coarse box around the whole look ray, padded by 1 block, used only to collect
        // candidates. The clip test below decides actual hits.
        AABB search = caster.getBoundingBox()
                .expandTowards(caster.getLookAngle().scale(range))
                .inflate(1.0);
        return level.getEntitiesOfClass(LivingEntity.class, search,
                        entity -> entity.isAlive() && entity != caster).stream()
                .filter(entity -> entity.getBoundingBox().inflate(0.3).clip(eye, reach).isPresent())
                .min(Comparator.comparingDouble(entity -> entity.distanceToSqr(eye)));
    }

    /** Every living entity within {@code radius} of {@code center} matching {@code filter}. */
    public static List<LivingEntity> around(Level level, LivingEntity center, double radius,
                                            Predicate<LivingEntity> filter) {
        // This is a box, not a sphere. Diagonal corners reach beyond the radius, about 28 blocks
        // horizontally for a radius of 20. The center entity is returned too if it passes the
        // filter.
        AABB search = center.getBoundingBox().inflate(radius);
        return level.getEntitiesOfClass(LivingEntity.class, search,
                entity -> entity.isAlive() && filter.test(entity));
    }

    /**
     * The caster itself plus its tame pets and fellow players within {@code radius}. Players count
     * when they have no team or are allied to the caster.
     */
    public static List<LivingEntity> alliesAround(Level level, LivingEntity caster, double radius) {
        List<LivingEntity> allies = new ArrayList<>();
        // The caster is added unconditionally here and rejected in the scan below, so it appears
        // exactly once.
        allies.add(caster);
        allies.addAll(around(level, caster, radius, entity -> {
            if (entity == caster) {
                return false;
            }
            if (entity instanceof Player) {
                // Any player without a team counts, even when the caster has a team.
                return entity.getTeam() == null || entity.isAlliedTo(caster);
            }
            // Only pets owned by the caster count. Other owners' pets and untamed mobs are
            // excluded.
            return entity instanceof TamableAnimal tamable && tamable.isOwnedBy(caster);
        }));
        return allies;
    }
}
