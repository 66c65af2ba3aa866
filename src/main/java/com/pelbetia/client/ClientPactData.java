package com.pelbetia.client;

import com.pelbetia.network.PactSnapshotPayload;
import com.pelbetia.pact.SpiritTier;
import com.pelbetia.pact.TrustMath;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * The client mirror of server pact state: a plain holder filled from server
 * snapshots and read by the pact screen.
 */
public final class ClientPactData {

    private static List<PactSnapshotPayload.Entry> entries = List.of();

    private ClientPactData() {
    }

    /** Replaces the held entries with those of a snapshot from the server. */
    public static void accept(PactSnapshotPayload payload) {
        // The whole list is replaced, not merged, so each snapshot must carry every entry.
        entries = payload.entries();
    }

    public static List<PactSnapshotPayload.Entry> entries() {
        return entries;
    }

    public static SpiritTier tierOf(PactSnapshotPayload.Entry entry) {
        // Trust is truncated to an int before the tier lookup; the index is a SpiritTier ordinal.
        return SpiritTier.values()[TrustMath.tierIndex((int) entry.trust())];
    }

    /** Progress within the current tier band, 0..1; the top tier runs up to the cap. */
    public static float progressOf(PactSnapshotPayload.Entry entry) {
        int trust = (int) entry.trust();
        SpiritTier tier = tierOf(entry);
        int floor = tier.threshold();
        int next = tier.ordinal() + 1 < SpiritTier.values().length
                ? SpiritTier.values()[tier.ordinal() + 1].threshold()
                : entry.cap();
        // A band of zero or negative width shows as full, which also avoids dividing by zero.
        if (next <= floor) {
            return 1.0F;
        }
        // For example, floor 100, next 300 and trust 150 give 50 / 200 = 0.25, clamped to 0..1.
        return Math.max(0.0F, Math.min(1.0F, (float) (trust - floor) / (next - floor)));
    }

    /**
     * Opens the pact record screen.
     */
    public static void openScreen() {
        Minecraft.getInstance().setScreen(new PactScreen());
    }

    public static String pathOf(ResourceLocation id) {
        return id.getPath();
    }
}
