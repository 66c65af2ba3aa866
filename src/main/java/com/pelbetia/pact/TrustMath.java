package com.pelbetia.pact;

/**
 * The trust numbers, with no game types attached: thresholds, caps, and the
 * rate arithmetic used to tune the pacing.
 */
public final class TrustMath {

    /** Tier thresholds. */
    public static final int THRESHOLD_CONTRACT = 0;
    /**
     * These must stay ascending. DESCENT equals BASE_CAP, so only a bond with no severance can
     * reach it. After 3 severances the cap is 400, which is below RESONANCE.
     */
    public static final int THRESHOLD_TRUST = 150;
    public static final int THRESHOLD_RESONANCE = 450;
    public static final int THRESHOLD_DESCENT = 1000;

    /** Trust a single qualifying cast adds. */
    public static final float CAST_GAIN = 1f;
    /** Cooldown between trust-adding casts. */
    public static final int CAST_COOLDOWN_TICKS = 400;

    /** Passive trust floor per minute under a formed pact. */
    public static final float PACT_BASE_PER_MINUTE = 1f;
    /** Sweep cadence (20 ticks = 1 s). */
    public static final int SWEEP_TICKS = 20;

    private TrustMath() {
    }

    /**
     * Ascending order is load-bearing: {@link #tierIndex} takes the highest
     * tier a given trust reaches, so as long as these stay sorted (and the
     * enum's ordinals match this layout) the index is the tier's ordinal
     * itself — which is exactly what SpiritTier.forTrust and
     * TrustState.tier both report.
     */
    public static final int[] THRESHOLDS = {
            THRESHOLD_CONTRACT,
            THRESHOLD_TRUST,
            THRESHOLD_RESONANCE,
            THRESHOLD_DESCENT
    };

    /**
     * Keeps the last threshold reached. Trust below 0 still gives index 0.
     */
    public static int tierIndex(int trust) {
        int tier = 0;
        for (int i = 0; i < THRESHOLDS.length; i++) {
            if (trust >= THRESHOLDS[i]) {
                tier = i;
            }
        }
        return tier;
    }

    /**
     * Severance ceiling. Each severance costs {@value #CAP_LOSS_PER_SEVERANCE},
     * from {@value #BASE_CAP} down to a floor of {@value #MIN_CAP}.
     */
    public static final int BASE_CAP = 1000;
    public static final int CAP_LOSS_PER_SEVERANCE = 200;
    public static final int MIN_CAP = 200;

    public static int cap(int severances) {
        // 2 severances give 1000 - 400 = 600. From 4 severances on, the cap stays at 200.
        return Math.max(MIN_CAP, BASE_CAP - severances * CAP_LOSS_PER_SEVERANCE);
    }

    public static float clampTrust(float trust, int severances) {
        // Trust is never negative and never above the cap.
        return Math.max(0f, Math.min(trust, cap(severances)));
    }

    /** One game day in real minutes. */
    public static final float MINUTES_PER_GAME_DAY = 20f;
    /**
     * 1200 ticks per minute at 20 ticks per second.
     */
    public static final int TICKS_PER_MINUTE = 20 * 60;

    /** Trust the sweep adds per interval of {@code sweepTicks}. */
    public static float perSweep(float trustPerMinute, int sweepTicks) {
        // 2 per minute over 20 ticks gives 2 × 20 / 1200 ≈ 0.033.
        return trustPerMinute * sweepTicks / TICKS_PER_MINUTE;
    }

    /** Trust/min from offerings made once per cooldown. */
    public static float offeringPerMinute(int perOffering, int cooldownGameDays) {
        // 50 trust every 3 days of 20 minutes each gives 50 / 60 ≈ 0.83 per minute.
        return perOffering / (cooldownGameDays * MINUTES_PER_GAME_DAY);
    }

    /**
     * Trust/min budget: casts, affinity time weighted by its rate, kills, and
     * offerings.
     */
    public static float perMinute(int castsPerMinute,
                                  float affinityHeld,
                                  float killsPerMinute,
                                  float affinityRate,
                                  float killTrust,
                                  float offeringTrustPerMinute) {
        return castsPerMinute * CAST_GAIN
                + affinityHeld * affinityRate
                + killsPerMinute * killTrust
                + offeringTrustPerMinute;
    }

    /** Hours at {@code trustPerMinute} to reach {@code target}. */
    public static double hoursToReach(float trustPerMinute, int target) {
        // 450 trust at 1 per minute takes 7.5 hours.
        return target / trustPerMinute / 60d;
    }

    /** Casts per minute that count, capped by the cooldown: 1200/400 → 3 per minute. */
    public static int effectiveCasts(int attemptedPerMinute, int cooldownTicks) {
        // Integer division: a 400-tick cooldown allows 3 counted casts per minute, and a 500-tick
        // cooldown allows 2.
        return Math.min(attemptedPerMinute, TICKS_PER_MINUTE / cooldownTicks);
    }
}
