// Stand-in for NeoForge: registers payload types with their stream codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {

    public record Registered<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    /** Client-bound payloads by type id. */
    public static final Map<ResourceLocation, Registered<?>> TO_CLIENT = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Keeps only the id, codec and handler; no network version or protocol phase is stored.
        if (TO_CLIENT.putIfAbsent(type.id(), new Registered<>(codec, handler)) != null) {
            throw new IllegalStateException("Duplicate payload type " + type.id());
        }
        return this;
    }
}
