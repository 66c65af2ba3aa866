// Stand-in for Iron's Spells 'n Spellbooks: a spell's default settings.
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

public class DefaultConfig {

    public ResourceLocation schoolResource;

    /**
     * Rarity, max level, cooldown and crafting flag are discarded by this stub, whereas Iron's
     * DefaultConfig keeps each of them.
     */
    public DefaultConfig setMinRarity(SpellRarity rarity) {
        return this;
    }

    public DefaultConfig setSchoolResource(ResourceLocation school) {
        this.schoolResource = school;
        return this;
    }

    public DefaultConfig setMaxLevel(int maxLevel) {
        return this;
    }

    public DefaultConfig setCooldownSeconds(double seconds) {
        return this;
    }

    public DefaultConfig setAllowCrafting(boolean allowCrafting) {
        return this;
    }

    public DefaultConfig build() {
        return this;
    }
}
