/*
 * Carries the active-pact list to the client as one message; each message holds the whole list,
 * never a difference.
 */
package com.pelbetia.network;

import com.pelbetia.PelbeTia;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Full dump of the player's active pacts.
 *
 * @param entries one per active pact, ordered as stored
 */
public record PactSnapshotPayload(List<Entry> entries) implements CustomPacketPayload {

    public record Entry(ResourceLocation spirit, float trust, int cap) {

        /**
         * Wire order is spirit id, then trust as a four-byte float, then cap as a VarInt, which
         * takes one byte for caps from 0 to 127.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Entry::spirit,
                ByteBufCodecs.FLOAT, Entry::trust,
                ByteBufCodecs.VAR_INT, Entry::cap,
                Entry::new);
    }

    public static final Type<PactSnapshotPayload> TYPE = new Type<>(PelbeTia.id("pact_snapshot"));

    /**
     * The list is written as a VarInt count followed by each entry, so an empty snapshot is a
     * single zero byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PactSnapshotPayload> STREAM_CODEC =
            StreamCodec.composite(
                    Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), PactSnapshotPayload::entries,
                    PactSnapshotPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
