package com.pelbetia.pact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-spirit trust, serialized verbatim into the player attachment — so this
 * record's fields are the persistence schema. Add fields with defaults; never
 * reorder or remove.
 *
 * Tiers are never stored — they're re-derived from trust.
 */
public record TrustState(float trust, boolean active, int violations, int severances, long lastCastTick, long lastOfferingDay) {

    // Sentinel for "never happened", far enough from Long.MIN_VALUE that subtracting it can't overflow.
    public static final long NEVER = Long.MIN_VALUE / 4;

    /**
     * Inactive, with zero trust, and with no cast or offering ever recorded.
     */
    public static final TrustState EMPTY = new TrustState(0f, false, 0, 0, NEVER, NEVER);

    /**
     * Tick and day values are clamped to {@link #NEVER}, so that
     * {@code now - last} can't overflow negative and freeze the cooldowns.
     */
    public TrustState {
        // Stored values below NEVER are raised to it, so no elapsed time can come out negative.
        lastCastTick = Math.max(lastCastTick, NEVER);
        lastOfferingDay = Math.max(lastOfferingDay, NEVER);
    }

    /**
     * Every field is optional, so a missing entry decodes to EMPTY's values.
     */
    public static final Codec<TrustState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.optionalFieldOf("trust", 0f).forGetter(TrustState::trust),
            Codec.BOOL.optionalFieldOf("active", false).forGetter(TrustState::active),
            Codec.INT.optionalFieldOf("violations", 0).forGetter(TrustState::violations),
            Codec.INT.optionalFieldOf("severances", 0).forGetter(TrustState::severances),
            Codec.LONG.optionalFieldOf("last_cast_tick", NEVER).forGetter(TrustState::lastCastTick),
            Codec.LONG.optionalFieldOf("last_offering_day", NEVER).forGetter(TrustState::lastOfferingDay)
    ).apply(i, TrustState::new));


    /** The bond's trust ceiling; every severance lowers it. */
    public int cap() {
        return TrustMath.cap(severances);
    }

    public SpiritTier tier() {
        // Trust is truncated: 449.9 becomes 449, which is still TRUST and not RESONANCE.
        return SpiritTier.forTrust((int) trust);
    }

    // ----- immutable updates; mutate state only through these -----

    public TrustState withTrust(float t) {
        // Clamped to the cap set by the current severance count.
        return new TrustState(TrustMath.clampTrust(t, severances), active, violations, severances, lastCastTick, lastOfferingDay);
    }

    public TrustState withActive(boolean nowActive) {
        return new TrustState(trust, nowActive, violations, severances, lastCastTick, lastOfferingDay);
    }

    public TrustState withViolation() {
        return new TrustState(trust, active, violations + 1, severances, lastCastTick, lastOfferingDay);
    }

    /** Walks away from the bond: trust hits zero, and so does the tier with it. */
    public TrustState severed() {
        // Violations and timestamps survive. The raised severance count lowers the cap on every
        // later withTrust.
        return new TrustState(0f, false, violations, severances + 1, lastCastTick, lastOfferingDay);
    }

    public TrustState withCast(long tick) {
        return new TrustState(trust, active, violations, severances, tick, lastOfferingDay);
    }

    public TrustState withOffering(long offeringDay) {
        return new TrustState(trust, active, violations, severances, lastCastTick, offeringDay);
    }
}
