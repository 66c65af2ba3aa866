package com.pelbetia.effect;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Remembers which caster struck a target, per spell, until a game time, so that damage and
 * healing done later by an effect can be credited to that caster.
 */
public final class CasterLink {

    public enum Tag { EMBER, HEMORRHAGE }

    private record Link(LivingEntity caster, long untilGameTime) {
    }

    /** Weak keys, so a target that is gone drops its links. */
    private static final Map<LivingEntity, Map<Tag, Link>> LINKS = new WeakHashMap<>();

    private CasterLink() {
    }

    /** Links the target to the caster under the tag, replacing any earlier link of that tag. */
    public static void set(Tag tag, LivingEntity target, LivingEntity caster, long untilGameTime) {
        LINKS.computeIfAbsent(target, t -> new EnumMap<>(Tag.class)).put(tag, new Link(caster, untilGameTime));
    }

    /** The linked caster, while the link has not expired and the caster is alive. */
    public static Optional<LivingEntity> get(Tag tag, LivingEntity target) {
        Map<Tag, Link> links = LINKS.get(target);
        Link link = links == null ? null : links.get(tag);
        if (link == null || target.level().getGameTime() > link.untilGameTime() || !link.caster().isAlive()) {
            return Optional.empty();
        }
        return Optional.of(link.caster());
    }
}
