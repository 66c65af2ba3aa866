/*
 * Turns pact state and current effects into advancement grants under the mod's namespace. check
 * derives each condition and calls award, which resolves the id on the server, stops if it is
 * missing or already done, and otherwise grants every remaining criterion.
 */
package com.pelbetia.pact;

import com.pelbetia.PelbeTia;
import com.pelbetia.registry.PactEffects;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;

/**
 * Grants the pact advancement tree. Already completed advancements are skipped, so callers may
 * check generously.
 */
public final class PactAdvancements {

    /** The four Descent marker effects. */
    public static final List<Holder<MobEffect>> DESCENTS = List.of(
            PactEffects.EMBER_DESCENT,
            PactEffects.THIRST_DESCENT,
            PactEffects.HUSH_DESCENT,
            PactEffects.DAWN_DESCENT);

    private PactAdvancements() {
    }

    /**
     * Derives progress from the current pact state and active effects.
     */
    public static void check(ServerPlayer player, PactData data) {
        // One active pact earns first_pact; two or more also earn two_pacts.
        int active = data.activePacts().size();
        if (active > 0) {
            award(player, "first_pact");
        }
        if (active > 1) {
            award(player, "two_pacts");
        }

        int highest = 0;
        boolean anySevered = false;
        for (TrustState state : data.all().values()) {
            // Severance counts every stored spirit, active or not.
            anySevered |= state.severances() > 0;
            if (state.active()) {
                // Only active pacts set the highest tier; trust is truncated before lookup, so
                // 19.9 is treated as 19.
                highest = Math.max(highest, TrustMath.tierIndex((int) state.trust()));
            }
        }
        if (anySevered) {
            award(player, "sever");
        }
        // One call can grant several tier advancements, since each compares the same highest index
        // against its tier's ordinal.
        if (highest >= SpiritTier.TRUST.ordinal()) {
            award(player, "trust");
        }
        if (highest >= SpiritTier.RESONANCE.ordinal()) {
            award(player, "resonance");
        }
        if (highest >= SpiritTier.DESCENT.ordinal()) {
            award(player, "descent");
        }

        int descents = 0;
        for (Holder<MobEffect> effect : DESCENTS) {
            if (player.hasEffect(effect)) {
                descents += 1;
            }
        }
        // Needs at least two of the four Descent effects at once.
        if (descents > 1) {
            award(player, "double_descent");
        }
    }

    /** Grants every remaining criterion of a pact advancement. */
    public static void award(ServerPlayer player, String path) {
        ResourceLocation id = PelbeTia.id(path);
        AdvancementHolder holder = player.server.getAdvancements().get(id);
        // An id with no loaded advancement is skipped without error.
        if (holder == null) {
            return;
        }
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
        if (progress.isDone()) {
            return;
        }
        // Granting all remaining criteria completes the advancement however many it defines.
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(holder, criterion);
        }
    }
}
