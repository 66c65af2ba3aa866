// Stand-in for Iron's Spells 'n Spellbooks: a spell; its power grows per level from its base.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {

    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    public boolean allowLooting() {
        return true;
    }

    public boolean requiresLearning() {
        return false;
    }

    public float getSpellPower(int spellLevel, Entity caster) {
        // Only base plus per-level growth: with base 10 and 2 per level, level 3 gives 10 + 2 × 2
        // = 14. Iron's version also scales by the caster's spell power and school power.
        return baseSpellPower + spellPowerPerLevel * (spellLevel - 1);
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }

    /** The spell's effect; the base adds nothing. */
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }
}
