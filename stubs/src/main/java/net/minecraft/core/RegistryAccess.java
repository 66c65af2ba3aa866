// Stand-in for Minecraft: the registries a server holds, built-in and datapack alike.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Registries can be added at any time, with a later one replacing an earlier one of the same key,
 * whereas Minecraft's RegistryAccess is an interface with no such method.
 */
public class RegistryAccess implements HolderLookup.Provider {

    private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

    public <T> void add(Registry<T> registry) {
        registries.put(registry.key().location(), registry);
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> found = registries.get(key.location());
        if (found == null) {
            found = BuiltInRegistries.REGISTRY.get(key.location());
        }
        return Optional.ofNullable((Registry<E>) found);
    }

    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(registry -> () -> registry.entrySet().stream().map(Map.Entry::getKey));
    }
}
