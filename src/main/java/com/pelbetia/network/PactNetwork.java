/*
 * Registers the two client-bound payloads and drives the server side of pact sync. syncIfChanged
 * turns the player's active pacts into snapshot entries, hashes them, and sends only when the sync
 * signature stored in PactData differs; openScreen clears that stored signature first, then sends
 * the open request. On the client both handlers defer their work to the game thread and touch
 * ClientPactData only on a physical client.
 */
package com.pelbetia.network;

import com.pelbetia.client.ClientPactData;
import com.pelbetia.pact.PactData;
import com.pelbetia.pact.TrustManager;
import com.pelbetia.pact.TrustState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Packet registration, the screen-open path, and the change-guarded snapshot sync.
 */
@EventBusSubscriber(modid = "pelbetia", bus = EventBusSubscriber.Bus.MOD)
public final class PactNetwork {

    private PactNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                PactSnapshotPayload.TYPE,
                PactSnapshotPayload.STREAM_CODEC,
                PactNetwork::handleSnapshot);
        registrar.playToClient(
                OpenPactScreenPayload.TYPE,
                OpenPactScreenPayload.STREAM_CODEC,
                PactNetwork::handleOpenScreen);
    }

    private static void handleSnapshot(PactSnapshotPayload payload, IPayloadContext context) {
        // Payload handlers run off the game thread; enqueueWork moves the client-state update onto
        // it.
        context.enqueueWork(() -> {
            // The dist check keeps ClientPactData from being reached on a dedicated server.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPactData.accept(payload);
            }
        });
    }

    private static void handleOpenScreen(OpenPactScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPactData.openScreen();
            }
        });
    }

    /**
     * Opens the pact screen: forgets the last sync so a full snapshot is always sent before the
     * open request.
     */
    public static void openScreen(ServerPlayer player) {
        TrustManager.data(player).forgetSync();
        syncIfChanged(player);
        PacketDistributor.sendToPlayer(player, OpenPactScreenPayload.INSTANCE);
    }

    /**
     * Pushes the snapshot only if the active pacts changed since the last sync.
     */
    public static void syncIfChanged(ServerPlayer player) {
        PactData data = TrustManager.data(player);
        List<PactSnapshotPayload.Entry> entries = new ArrayList<>();
        // Entries keep the map's insertion order, and inactive states are left out of both the
        // snapshot and the signature.
        for (var entry : data.all().entrySet()) {
            var state = entry.getValue();
            if (!state.active()) {
                continue;
            }
            entries.add(new PactSnapshotPayload.Entry(entry.getKey(), state.trust(), state.cap()));
        }

        // Folds every field in order with the usual 31 multiplier, so reordering entries changes
        // the signature; with no active pacts it stays 1, and the very first sync still sends an
        // empty list because needsSync is true until a signature is recorded.
        int signature = 1;
        for (PactSnapshotPayload.Entry entry : entries) {
            signature = 31 * signature + entry.spirit().hashCode();
            signature = 31 * signature + Float.hashCode(entry.trust());
            signature = 31 * signature + entry.cap();
        }
        if (!data.needsSync(signature)) {
            return;
        }

        PacketDistributor.sendToPlayer(player, new PactSnapshotPayload(entries));
    }
}
