/*
 * Checks the trust arithmetic and the per-player pact store. TrustMath maps trust to tiers and
 * caps, TrustState records one spirit's trust and severance history, and PactData holds the
 * states, derives the slot count, keeps change guards and defines the saved form.
 */
package com.pelbetia.pact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.pelbetia.PelbeTia;

import org.junit.jupiter.api.Test;

/** The rules the trust jobs rest on: TrustMath, TrustState and PactData. */
class TrustRulesTest {

    @Test
    void tiersFollowThresholdsAndCapsFallPerSeverance() {
        // The thresholds are 150, 450 and 1000; tier 0 covers everything below 150, negatives
        // included.
        assertEquals(0, TrustMath.tierIndex(-5));
        assertEquals(0, TrustMath.tierIndex(149));
        assertEquals(1, TrustMath.tierIndex(150));
        assertEquals(2, TrustMath.tierIndex(450));
        assertEquals(3, TrustMath.tierIndex(1000));
        // In the checked values the cap drops by 200 per severance: 1000, then 800 for one and 600
        // for two. Nine severances stop at 200.
        assertEquals(1000, TrustMath.cap(0));
        assertEquals(600, TrustMath.cap(2));
        assertEquals(200, TrustMath.cap(9));
        // clampTrust bounds trust to between 0 and cap(violations), so 900 with one violation
        // becomes 800.
        assertEquals(0f, TrustMath.clampTrust(-1f, 0));
        assertEquals(800f, TrustMath.clampTrust(900f, 1));
        // With 1 trust per minute, perSweep at SWEEP_TICKS gives 1/60 per sweep.
        assertEquals(1f / 60, TrustMath.perSweep(1f, TrustMath.SWEEP_TICKS), 1e-6);
        assertEquals(3, TrustMath.effectiveCasts(10, TrustMath.CAST_COOLDOWN_TICKS));
    }

    @Test
    void trustStateTruncatesTierAndSeveranceKeepsHistory() {
        // 449.9 is still below the 450 threshold, so the tier stays TRUST.
        TrustState state = TrustState.EMPTY.withActive(true).withTrust(449.9f);
        assertEquals(SpiritTier.TRUST, state.tier());
        // Severing zeroes trust and clears active but keeps the violation count. That count then
        // caps later trust at 800.
        TrustState severed = state.withViolation().severed();
        assertEquals(0f, severed.trust());
        assertFalse(severed.active());
        assertEquals(1, severed.violations());
        assertEquals(800f, severed.withTrust(5000f).trust());
        // A state built with Long.MIN_VALUE in its last two fields reports its last cast tick as
        // NEVER.
        assertEquals(TrustState.NEVER, new TrustState(0, false, 0, 0, Long.MIN_VALUE, Long.MIN_VALUE).lastCastTick());
    }

    @Test
    void slotsComeFromTheHighestTierOfAnyKnownSpirit() {
        PactData data = new PactData();
        // With no known spirit there is still one slot. Trust of 1000, tier 3, on any spirit
        // raises the count to 3, while only b counts as an active pact.
        assertEquals(1, data.slots());
        data.put(PelbeTia.id("a"), TrustState.EMPTY.withTrust(500f));
        data.put(PelbeTia.id("b"), TrustState.EMPTY.withTrust(1000f).withActive(true));
        assertEquals(3, data.slots());
        assertEquals(1, data.activePacts().size());
        // An unknown spirit reads as EMPTY, not null.
        assertEquals(TrustState.EMPTY, data.state(PelbeTia.id("unknown")));
    }

    @Test
    void reapplyAndSyncGuardsFireOnlyOnChange() {
        PactData data = new PactData();
        // Each guard returns true when its argument differs from the last one it saw, including on
        // the first call; forgetSync resets the sync guard.
        assertTrue(data.needsReapply(0));
        assertFalse(data.needsReapply(0));
        assertTrue(data.needsReapply(7));
        assertTrue(data.needsSync(1));
        assertFalse(data.needsSync(1));
        data.forgetSync();
        assertTrue(data.needsSync(1));
    }

    @Test
    void pactDataSavesOnlyTheStates() {
        PactData data = new PactData();
        data.put(PelbeTia.id("ember"), TrustState.EMPTY.withActive(true).withTrust(12.5f).withCast(40));
        // The reapply guard's value is not saved, so the loaded copy fires needsReapply(3) again.
        data.needsReapply(3);
        var json = PactData.CODEC.encodeStart(JsonOps.INSTANCE, data).getOrThrow();
        // Only trust, active and last_cast_tick appear, keyed by spirit id; the guard state does
        // not.
        assertEquals(JsonParser.parseString("{\"pelbetia:ember\": {\"trust\": 12.5, \"active\": true, \"last_cast_tick\": 40}}"), json);
        PactData loaded = PactData.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
        assertEquals(data.all(), loaded.all());
        assertTrue(loaded.needsReapply(3));
    }
}
