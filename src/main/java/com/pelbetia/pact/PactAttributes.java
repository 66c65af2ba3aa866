package com.pelbetia.pact;

import com.pelbetia.PelbeTia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Applies active pact perks as addressed attribute modifiers.
 *
 * <ul>
 *   <li>Modifiers are addressed by stable IDs ({@code pelbetia:pact/<n>}), so re-application
 *       replaces old values instead of stacking.</li>
 *   <li>Re-application is change-guarded: modifiers are only touched when the set of perks
 *       changes.</li>
 * </ul>
 */
public final class PactAttributes {

    private PactAttributes() {
    }

    /**
     * Rebuilds the perk list from active pacts. The list is reapplied only when its signature
     * differs from the last applied one.
     */
    public static void refresh(ServerPlayer player) {
        PactData data = TrustManager.data(player);
        Registry<Spirit> registry = TrustManager.registry(player);

        List<AttributeBonus> perks = new ArrayList<>();
        for (ResourceLocation spirit : data.activePacts()) {
            Spirit definition = registry.get(spirit);
            if (definition == null) {
                continue;
            }
            perks.addAll(definition.activeAttributes(player, data.state(spirit).tier()));
        }

        // needsReapply records the new signature as applied, so the removal and re-add below must
        // always follow a true result.
        if (!data.needsReapply(signature(perks))) {
            return;
        }

        // Remove the previously applied set first.
        for (PactData.AppliedModifier applied : data.appliedModifiers()) {
            AttributeInstance instance = player.getAttributes().getInstance(applied.attribute());
            if (instance != null) {
                instance.removeModifier(applied.id());
            }
        }
        data.forgetApplied();

        // The old set is removed in full first because the new list may be shorter. Otherwise
        // higher ids from the last pass would stay on the player.
        int index = 0;
        for (AttributeBonus perk : perks) {
            AttributeInstance instance = player.getAttributes().getInstance(perk.attribute());
            if (instance == null) {
                continue;
            }
            // The index advances only for perks whose attribute the player has, so applied ids run
            // pact/0, pact/1 and so on without gaps.
            ResourceLocation modifierId = PelbeTia.id("pact/" + index++);
            // Defensive: clear any modifier at this id before adding.
            instance.removeModifier(modifierId);
            // Transient modifiers are not saved with the player, which matches the bookkeeping in
            // PactData that is also not persisted.
            instance.addTransientModifier(
                    new AttributeModifier(modifierId, perk.amount(), perk.operation()));
            data.appliedModifiers().add(new PactData.AppliedModifier(perk.attribute(), modifierId));
        }
    }

    /** Strips everything this class applied; the next refresh puts the perks back. */
    public static void clear(ServerPlayer player) {
        PactData data = TrustManager.data(player);
        for (PactData.AppliedModifier applied : data.appliedModifiers()) {
            AttributeInstance instance = player.getAttributes().getInstance(applied.attribute());
            if (instance != null) {
                instance.removeModifier(applied.id());
            }
        }
        data.forgetApplied();
        data.forgetReapply();
    }

    /**
     * Order-sensitive: the same perks in a different order give a different signature and trigger
     * a reapply.
     */
    private static int signature(List<AttributeBonus> perks) {
        int hash = 1;
        for (AttributeBonus perk : perks) {
            hash = 31 * hash + Objects.hashCode(perk.attribute().getKey());
            hash = 31 * hash + perk.operation().hashCode();
            hash = 31 * hash + Double.hashCode(perk.amount());
        }
        return hash;
    }
}
