package com.pelbetia.pact;

import com.pelbetia.registry.PactAttachments;
import com.pelbetia.registry.PactRegistries;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The single authority over trust, bonds, and activity: casts, offerings,
 * and the sweep all funnel through here.
 *
 * Trust lives on the bond (keyed by spirit), not the school — see TrustState.
 * Casting a school's spell accrues trust in that school's bound spirit only.
 */
public final class TrustManager {

    public static final float CAST_GAIN = TrustMath.CAST_GAIN;
    public static final int CAST_COOLDOWN_TICKS = TrustMath.CAST_COOLDOWN_TICKS;
    public static final int SWEEP_TICKS = TrustMath.SWEEP_TICKS;
    /**
     * One game day is 24000 ticks. A day time of 50000 is day 2.
     */
    private static final long TICKS_PER_DAY = 24000L;

    private TrustManager() {
    }

    /** The current game day, from the level's day time. */
    public static long gameDay(ServerPlayer player) {
        // Uses day time, which sleeping or time commands move. Cast cooldowns use game time
        // instead.
        return player.serverLevel().getDayTime() / TICKS_PER_DAY;
    }

    public static PactData data(ServerPlayer player) {
        // Any change to this data is followed by markDirty so the attachment is stored again.
        return player.getData(PactAttachments.PACT_DATA.get());
    }

    public static Registry<Spirit> registry(ServerPlayer player) {
        // Throws if the spirit registry is absent.
        return player.server.registryAccess().registryOrThrow(PactRegistries.SPIRIT);
    }

    public static Optional<Spirit> spirit(ServerPlayer player, ResourceLocation id) {
        // An unknown id gives empty, not an exception.
        return Optional.ofNullable(registry(player).get(id));
    }

    // ---------------------------------------------------------------
    // Activity
    // ---------------------------------------------------------------

    /** Activates the pact; false only when all of the player's slots are already in use. */
    public static boolean form(ServerPlayer player, ResourceLocation spiritId) {
        var data = data(player);
        // Checked before the slot count, so re-forming an active pact succeeds even when every
        // slot is full.
        if (data.state(spiritId).active()) {
            return true;
        }
        // Only active pacts count against the slots.
        if (data.activePacts().size() >= data.slots()) {
            return false;
        }
        data.put(spiritId, data.state(spiritId).withActive(true));
        markDirty(player, data);
        return true;
    }

    /** Unbinds a known spirit: trust drops to zero and a severance is counted. */
    public static void sever(ServerPlayer player, ResourceLocation spiritId) {
        var data = data(player);
        // An unknown spirit is ignored, so severing never creates an entry.
        if (!data.knows(spiritId)) {
            return;
        }
        // Trust goes to 0, the pact goes inactive, and the cap drops by 200 for every later gain.
        data.put(spiritId, data.state(spiritId).severed());
        markDirty(player, data);
    }

    /** Adds trust to a bond, clamped to its cap. */
    public static void addTrust(ServerPlayer player, ResourceLocation spiritId, float amount) {
        var data = data(player);
        var state = data.state(spiritId);
        // withTrust clamps the result, so a negative amount can lower trust to 0 but no further.
        data.put(spiritId, state.withTrust(state.trust() + amount));
        markDirty(player, data);
    }

    // ---------------------------------------------------------------
    // The gate
    // ---------------------------------------------------------------

    /**
     * True when {@code cast} is a spirit's resonance or descent spell and the
     * player's bond with that spirit is inactive or below the required tier.
     */
    public static boolean deniesPactSpell(ServerPlayer player, String cast) {
        var castSpell = SpellRegistry.getSpell(cast);
        // A spell id that isn't registered is never denied.
        if (castSpell == null) return false;
        var data = data(player);
        // Returns at the first spirit that binds this spell; no other spirit binding it is
        // checked. Resonance is checked before descent.
        for (var entry : registry(player).entrySet()) {
            var spirit = entry.getValue();
            SpiritTier required = null;
            if (owns(spirit.resonanceSpell(), castSpell))
                required = SpiritTier.RESONANCE;
            else if (owns(spirit.descentSpell(), castSpell))
                required = SpiritTier.DESCENT;
            if (required == null) continue;
            var state = data.state(entry.getKey().location());
            // A TRUST bond casting its spirit's resonance spell is denied. An inactive bond is
            // denied at any tier.
            return !state.active() || state.tier().ordinal() < required.ordinal();
        }
        return false;
    }

    private static boolean owns(Optional<ResourceLocation> bound, AbstractSpell cast) {
        // Compares the registered spell instances. An absent or unregistered id never matches.
        return bound.map(SpellRegistry::getSpell).map(s -> s == cast).orElse(false);
    }

    /** Product of the heal multipliers of every active pact. */
    public static float healMultiplier(ServerPlayer player) {
        var data = data(player);
        var registry = registry(player);
        float mult = 1f;
        for (var id : data.activePacts()) {
            var spirit = registry.get(id);
            // Active pacts whose spirit is missing from the registry are skipped, which leaves the
            // product unchanged.
            if (spirit != null) mult *= spirit.healMultiplier(player, data.state(id).tier());
        }
        return mult;
    }

    // ---------------------------------------------------------------
    // Enforcement
    // ---------------------------------------------------------------

    /**
     * Call before the cast takes effect. Returns true when the action must be
     * denied (a violation just happened).
     */
    public static boolean applyBlock(ServerPlayer player, ResourceLocation school) {
        var data = data(player);
        var registry = registry(player);
        // The first active pact that blocks the school gets one violation, and the search stops,
        // so other blocking pacts get none.
        for (var id : data.activePacts()) {
            var spirit = registry.get(id);
            if (spirit == null) continue;
            var state = data.state(id);
            if (!spirit.blockedSchools(player, state.tier()).contains(school)) continue;

            data.put(id, state.withViolation());
            markDirty(player, data);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------
    // Trust — casts
    // ---------------------------------------------------------------

    /** Call after a spell actually casts. */
    public static void onCast(ServerPlayer player, ResourceLocation school) {
        var data = data(player);
        var registry = registry(player);
        // Game time is unaffected by sleeping, unlike day time.
        long now = player.serverLevel().getGameTime();
        boolean changed = false;

        for (var id : data.activePacts()) {
            var spirit = registry.get(id);
            if (spirit == null || !spirit.school().equals(school)) continue;

            var state = data.state(id);
            // 400 ticks is 20 seconds. With lastCastTick at NEVER, the first cast always passes.
            if (now - state.lastCastTick() < TrustMath.CAST_COOLDOWN_TICKS) {
                continue; // trust for activity, not spam
            }
            // The cast tick is stamped only when trust is granted, so casts during the cooldown
            // don't extend it.
            data.put(id, state.withCast(now).withTrust(state.trust() + TrustMath.CAST_GAIN));
            changed = true;
        }
        if (changed) markDirty(player, data);
    }

    // ---------------------------------------------------------------
    // Trust — the sweep
    // ---------------------------------------------------------------

    /** Runs every SWEEP_TICKS: passive trust for each active pact, then advancement checks. */
    public static void sweep(ServerPlayer player) {
        var data = data(player);
        var registry = registry(player);
        boolean changed = false;

        for (var id : data.activePacts()) {
            var spirit = registry.get(id);
            if (spirit == null) continue;

            // Affinities replace the base rate rather than adding to it. No affinity holding gives
            // 1 per minute; affinities summing to 4 give 4, not 5.
            float perMinute = Math.max(
                    TrustMath.PACT_BASE_PER_MINUTE,
                    spirit.affinityTrustPerMinute(player)
            );
            // At 1 per minute: 1 × 20 / 1200 ≈ 0.0167 trust per sweep.
            float delta = TrustMath.perSweep(perMinute, TrustMath.SWEEP_TICKS);

            var state = data.state(id);
            data.put(id, state.withTrust(state.trust() + delta));
            changed = true;
        }
        // Set for every active pact with a known spirit, even one already at its cap.
        if (changed) markDirty(player, data);

        // Advancement checks run on every sweep, whether or not trust changed.
        PactAdvancements.check(player, data);
    }


    // ---------------------------------------------------------------
    // Offerings
    // ---------------------------------------------------------------

    /** The result of an offering, including the days left when it is on cooldown. */
    public record OfferingOutcome(Status status, ResourceLocation spirit, long daysLeft) {
        public enum Status {ACCEPTED, NOT_AN_OFFERING, ON_COOLDOWN}

        static OfferingOutcome none() {
            // No spirit is named for a non-offering.
            return new OfferingOutcome(Status.NOT_AN_OFFERING, null, 0L);
        }
    }


    /** Offers the stack to the first active spirit that accepts it. */
    public static OfferingOutcome offer(ServerPlayer player, ItemStack stack) {
        var data = data(player);
        var registry = registry(player);
        long now = gameDay(player);

        // The first active spirit whose offering matches decides the result. If it is on cooldown,
        // no other spirit is tried.
        for (var id : data.activePacts()) {
            var spirit = registry.get(id);
            if (spirit == null || spirit.offering().isEmpty()) continue;

            var offering = spirit.offering().get();
            if (!offering.matches(stack)) continue;

            var state = data.state(id);
            // With lastOfferingDay at NEVER, the first offering always passes the cooldown.
            long elapsed = now - state.lastOfferingDay();
            if (elapsed < offering.cooldownDays()) {
                // A cooldown of 3 days with 1 day elapsed reports 2 days left.
                return new OfferingOutcome(OfferingOutcome.Status.ON_COOLDOWN, id,
                        offering.cooldownDays() - elapsed);
            }
            data.put(id, state.withTrust(state.trust() + offering.trust())
                    .withOffering(now));
            markDirty(player, data);
            return new OfferingOutcome(OfferingOutcome.Status.ACCEPTED, id, 0L);
        }
        return OfferingOutcome.none();
    }

    private static void markDirty(ServerPlayer player, PactData data) {
        // Storing the data again is what registers the change on the attachment.
        player.setData(PactAttachments.PACT_DATA.get(), data);
    }

    /** Every known bond and its trust state. */
    public static Map<ResourceLocation, TrustState> snapshot(ServerPlayer player) {
        // Returns the data's own map as it stands.
        return data(player).all();
    }

    /** Registry key for a spirit id. */
    public static ResourceKey<Spirit> keyOf(ResourceLocation id) {
        return ResourceKey.create(PactRegistries.SPIRIT, id);
    }

}
