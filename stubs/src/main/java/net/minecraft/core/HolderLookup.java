// Stand-in for Minecraft: read access to registries by key.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
    }

    interface RegistryLookup<T> {
        Stream<ResourceKey<T>> listElementIds();
    }
}
