// Stand-in for Iron's Spells 'n Spellbooks: the spell registry; an unknown id gives null.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SpellRegistry {

    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spells"));
    public static final Registry<AbstractSpell> REGISTRY = BuiltInRegistries.create(SPELL_REGISTRY_KEY);

    /**
     * Iron's getSpell returns its placeholder none spell for an unknown id rather than null.
     */
    public static AbstractSpell getSpell(ResourceLocation id) {
        return REGISTRY.get(id);
    }

    public static AbstractSpell getSpell(String id) {
        return getSpell(ResourceLocation.tryParse(id));
    }
}
