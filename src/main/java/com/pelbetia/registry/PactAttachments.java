/*
 * Registers the one player-data attachment type under the pelbetia namespace. register(modBus)
 * must run during mod setup, so the deferred register is bound before PACT_DATA.get() is called.
 */
package com.pelbetia.registry;

import com.pelbetia.pact.PactData;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data attachment types. {@link PactData} is copied across deaths so a pact survives respawn. */
public final class PactAttachments {

    private static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "pelbetia");

    /**
     * A holder with no data yet gets a fresh PactData from its constructor. CODEC writes and reads
     * the data with the holder's saved state.
     */
    public static final Supplier<AttachmentType<PactData>> PACT_DATA = TYPES.register(
            "pact_data",
            () -> AttachmentType.builder(PactData::new)
                    .serialize(PactData.CODEC)
                    .copyOnDeath()
                    .build());

    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }

    private PactAttachments() {
    }
}
