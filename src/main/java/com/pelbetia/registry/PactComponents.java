/*
 * Declares the mod's item data components in a deferred register under the pelbetia namespace. The
 * register only creates its entries after register is called with the mod event bus.
 */
package com.pelbetia.registry;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item data components. */
public final class PactComponents {

    /**
     * Entries added to this register get no values until register hooks it onto the mod bus.
     */
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "pelbetia");

    /**
     * The spirit a sigil is inscribed with. Saved with the stack and synced to clients.
     */
    public static final Supplier<DataComponentType<ResourceLocation>> SPIRIT = COMPONENTS.register(
            "spirit",
            () -> DataComponentType.<ResourceLocation>builder()
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC)
                    .build());

    /**
     * Hooks the deferred register to the mod bus. Without this call, the SPIRIT supplier has no
     * component to return.
     */
    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }

    private PactComponents() {
    }
}
