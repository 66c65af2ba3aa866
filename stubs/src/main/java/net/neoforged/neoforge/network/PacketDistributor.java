// Stand-in for NeoForge: sends payloads; each is encoded with its registered codec, decoded, and handed to its handler on this client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private static final IPayloadContext CONTEXT = work -> {
        work.run();
        return CompletableFuture.completedFuture(null);
    };

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
        PayloadRegistrar.Registered<T> registered = (PayloadRegistrar.Registered<T>) PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        if (registered == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registered.codec().encode(buffer, payload);
        T received = registered.codec().decode(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding " + payload.type().id());
        }
        // Only the player playing on this client has a client to handle it.
        if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.source() == player) {
            registered.handler().handle(received, CONTEXT);
        }
    }
}
