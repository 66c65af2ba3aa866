package com.pelbetia.registry;

import com.pelbetia.PelbeTia;
import com.pelbetia.pact.Spirit;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** Keys for the registries this mod owns. */
public final class PactRegistries {

    /**
     * Only the key, pelbetia:spirit. The creative tab lists spirits through it.
     */
    public static final ResourceKey<Registry<Spirit>> SPIRIT =
            ResourceKey.createRegistryKey(PelbeTia.id("spirit"));

    private PactRegistries() {
    }
}
