package com.pelbetia.pact;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * The player state pelbetia owns: one {@link TrustState} per spirit the player has dealt with,
 * plus runtime-only bookkeeping for applied modifiers and client sync.
 */
public class PactData {

    /**
     * Only the per-spirit states are saved. Applied modifiers and sync signatures start fresh on
     * every decode.
     */
    public static final Codec<PactData> CODEC =
            Codec.unboundedMap(ResourceLocation.CODEC, TrustState.CODEC)
                    .xmap(PactData::fromMap, PactData::toMap);

    /**
     * Insertion-ordered, so activePacts and the snapshot list pacts in this map's iteration order.
     */
    private final Map<ResourceLocation, TrustState> states = new LinkedHashMap<>();

    // --- Runtime-only bookkeeping; deliberately not persisted. ---

    /** Applied modifiers, tracked per player so undo-and-reapply is exact. */
    private final transient List<AppliedModifier> applied = new ArrayList<>();

    /** Signature of what is currently applied; re-application only happens when this changes. */
    private transient int appliedSignature = 0;
    private transient boolean everApplied = false;

    /** Signature of what was last synced to the client. */
    private transient int syncedSignature;
    private transient boolean everSynced;

    private static PactData fromMap(Map<ResourceLocation, TrustState> map) {
        PactData data = new PactData();
        data.states.putAll(map);
        return data;
    }

    private Map<ResourceLocation, TrustState> toMap() {
        return new HashMap<>(states);
    }

    public TrustState state(ResourceLocation spirit) {
        // Unknown spirits read as TrustState.EMPTY rather than null. Use knows() to tell the two
        // apart.
        return states.getOrDefault(spirit, TrustState.EMPTY);
    }

    public void put(ResourceLocation spirit, TrustState trustState) {
        states.put(spirit, trustState);
    }

    public boolean knows(ResourceLocation spirit) {
        return states.containsKey(spirit);
    }

    /**
     * Returns the live map, so changes made through it change this player's state.
     */
    public Map<ResourceLocation, TrustState> all() {
        return states;
    }

    /** Spirits with an active pact right now. */
    public Set<ResourceLocation> activePacts() {
        return states.entrySet().stream()
                .filter(entry -> entry.getValue().active())
                .map(Map.Entry::getKey)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** One base slot plus the largest tier bonus among all known spirits. */
    public int slots() {
        // Counts every known spirit, active or not. Tier bonuses of 0, 2 and 1 give 3 slots, and
        // no spirits at all give 1.
        int bonus = 0;
        for (TrustState state : states.values()) {
            bonus = Math.max(bonus, state.tier().bonusSlots());
        }
        return 1 + bonus;
    }

    public record AppliedModifier(Holder<Attribute> attribute, ResourceLocation id) {
    }

    public List<AppliedModifier> appliedModifiers() {
        return applied;
    }

    /** Re-application is a compositional change only: same signature, no work. */
    public boolean needsReapply(int signature) {
        // The flag is needed because a signature can be any int, including the initial 0. Without
        // it, a first perk set that hashes to 0 would never be applied.
        if (everApplied && signature == appliedSignature) {
            return false;
        }
        // Calling this records the signature as applied, so call it only when a true result will
        // be acted on.
        appliedSignature = signature;
        everApplied = true;
        return true;
    }

    public void forgetApplied() {
        applied.clear();
    }

    public void forgetReapply() {
        // Only the flag is reset, so the next needsReapply call returns true whatever the signature.
        everApplied = false;
    }

    /** Sync decisions are change-guarded so polling never resends identical state. */
    public boolean needsSync(int signature) {
        // Same guard as needsReapply: the first call always returns true, and a true result
        // records the signature as synced.
        if (everSynced && signature == syncedSignature) {
            return false;
        }
        syncedSignature = signature;
        everSynced = true;
        return true;
    }

    public void forgetSync() {
        // Only the flag is reset, so the next needsSync call returns true whatever the signature.
        everSynced = false;
    }
}
