/*
 * An empty client-bound signal to open the pact screen: it carries no fields, so one shared
 * INSTANCE serves every send and decode.
 */
package com.pelbetia.network;

import com.pelbetia.PelbeTia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Tells the client to open the pact screen; sent after the snapshot.
 */
public record OpenPactScreenPayload() implements CustomPacketPayload {

    public static final OpenPactScreenPayload INSTANCE = new OpenPactScreenPayload();

    public static final Type<OpenPactScreenPayload> TYPE = new Type<>(PelbeTia.id("open_pact_screen"));

    /**
     * The unit codec writes no bytes and decodes every message to INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPactScreenPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
