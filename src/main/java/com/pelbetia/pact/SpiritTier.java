package com.pelbetia.pact;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * How deep a bond runs.
 *
 * Tiers are ordered, and every tier inherits the one before it. The tier is
 * derived from trust through the thresholds in TrustMath.
 */
public enum SpiritTier implements StringRepresentable {
    /**
     * Declaration order is the ordinal. It must match the order of TrustMath.THRESHOLDS, because
     * forTrust and Spirit.inherited both index by ordinal.
     */
    CONTRACT("contract", TrustMath.THRESHOLD_CONTRACT),
    TRUST("trust", TrustMath.THRESHOLD_TRUST),
    RESONANCE("resonance", TrustMath.THRESHOLD_RESONANCE),
    DESCENT("descent", TrustMath.THRESHOLD_DESCENT);

    /**
     * Serialized by the lower-case ids, for example "resonance".
     */
    public static final Codec<SpiritTier> CODEC = StringRepresentable.fromEnum(SpiritTier::values);

    private final String id;
    private final int threshold;

    SpiritTier(String id, int threshold) {
        this.id = id;
        this.threshold = threshold;
    }

    public int threshold() {
        return threshold;
    }

    /** The highest tier a level of trust has earned. */
    public static SpiritTier forTrust(int trust) {
        // tierIndex returns 0..3, one index per constant here.
        return values()[TrustMath.tierIndex(trust)];
    }

    /** Bonus slots this tier grants: one at RESONANCE, two at DESCENT. */
    public int bonusSlots() {
        // CONTRACT and TRUST grant no slots.
        return switch (this) {
            case RESONANCE -> 1;
            case DESCENT -> 2;
            default -> 0;
        };
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
