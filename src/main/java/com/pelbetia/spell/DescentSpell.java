/*
 * Base class for timed self-buff spells. The constructor fixes a one-level, legendary, uncraftable
 * config with a flat mana cost. onCast applies the marker effect, runs the onDescent hook, plays
 * effects on the server and then hands off to the parent cast. Subclasses only pass their id,
 * school, marker, duration, cooldown and mana, and may override onDescent.
 */
package com.pelbetia.spell;

import com.pelbetia.client.PactFx;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A descent is a timed state on the caster. This class applies its marker effect for the
 * configured duration; subclasses add whatever else the descent grants.
 */
public abstract class DescentSpell extends AbstractSpell {

    private final ResourceLocation id;
    private final Holder<MobEffect> marker;
    private final int durationTicks;
    private final DefaultConfig config;

    protected DescentSpell(
            ResourceLocation id,
            ResourceLocation school,
            Holder<MobEffect> marker,
            int durationTicks,
            int cooldownSeconds,
            int manaCost
    ) {
        this.id = id;
        this.marker = marker;
        this.durationTicks = durationTicks;

        // Built once per instance. With a max level of 1, the per-level mana and power fields
        // below are zero.
        this.config = new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(school)
                .setMaxLevel(1)
                .setCooldownSeconds(cooldownSeconds)
                .setAllowCrafting(false)
                .build();

        this.baseManaCost = manaCost;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 40; // two seconds to speak it
    }

    public ResourceLocation getSpellResource() {
        return id;
    }

    public DefaultConfig getDefaultConfig() {
        return config;
    }

    public CastType getCastType() {
        return CastType.LONG;
    }

    public boolean allowLooting() {
        return false;
    }

    public boolean requiresLearning() {
        return false;
    }

    public int durationTicks() {
        return durationTicks;
    }

    /**
     * Integer division turns ticks into whole minutes: 6000 / 60 / 20 = 5, and anything under 1200
     * ticks shows 0. The power line is always 50. The effect key is built from the id path, for
     * example ui.pelbetia.dawn_descent.effect.
     */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.translatable("ui.pelbetia.descent.duration", durationTicks / 60 / 20),
                Component.translatable("ui.pelbetia.descent.power", 50),
                Component.translatable("ui.pelbetia." + id.getPath() + ".effect"));
    }

    /**
     * The marker goes on before onDescent runs, so the hook's added effects follow it. The
     * instance has no ambient flag, hidden particles and a shown icon.
     */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Reapplying replaces; it does not stack, so a recast renews the clock.
        entity.addEffect(new MobEffectInstance(marker, durationTicks, 0, false, false, true));
        onDescent(level, entity);

        // PactFx needs a ServerLevel, so on the client only the effects are applied.
        if (level instanceof ServerLevel sl) {
            PactFx.descent(sl, entity);
        }
        // The parent's onCast runs after every descent effect has been added.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /** Extra effects applied when the descent begins. */
    protected void onDescent(Level level, LivingEntity caster) {
    }
}
