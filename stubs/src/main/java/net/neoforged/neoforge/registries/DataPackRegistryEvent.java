// Stand-in for NeoForge: fired on the mod bus so mods declare registries loaded from datapacks.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public abstract class DataPackRegistryEvent extends Event {

    public static class NewRegistry extends DataPackRegistryEvent {

        public record Declared<T>(ResourceKey<Registry<T>> key, Codec<T> codec) {
        }

        private final List<Declared<?>> declared = new ArrayList<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            // Drops the network codec, which NeoForge uses to sync entries to clients.
            declared.add(new Declared<>(key, codec));
        }

        public List<Declared<?>> declared() {
            return declared;
        }
    }
}
