// Stand-in for Minecraft: a living entity with health, attributes and effects; hurt, heal and death post NeoForge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public abstract class LivingEntity extends Entity {

    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
        health = getMaxHealth();
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isDeadOrDying();
    }

    /** Heals after LivingHealEvent, which may change the amount or cancel. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0 && isAlive()) {
            setHealth(health + event.getAmount());
        }
    }

    /** LivingDamageEvent.Post follows the damage; reaching 0 health dies unless LivingDeathEvent is cancelled. */
    public boolean hurt(DamageSource source, float amount) {
        // The full amount comes straight off health; Minecraft's hurt also weighs invulnerability
        // ticks, armor, absorption, fire resistance and NeoForge's earlier damage events.
        if (!isAlive() || amount <= 0) {
            return false;
        }
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source));
        if (isDeadOrDying() && NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) {
            // Health is reset to 1 here; in Minecraft a cancelled death leaves health as it is.
            health = 1;
        }
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** A new effect starts; a stronger, or as strong and longer, one replaces the old. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffect type = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(type);
        // A weaker effect is dropped here, where Minecraft keeps it hidden and resumes it once the
        // stronger one runs out.
        if (old != null && (instance.getAmplifier() < old.getAmplifier()
                || instance.getAmplifier() == old.getAmplifier() && instance.getDuration() <= old.getDuration())) {
            return false;
        }
        activeEffects.put(type, instance);
        if (old == null) {
            type.onEffectStarted(this, instance.getAmplifier());
        }
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value()) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** Effects tick through their hooks and expire; fire burns 1 every 20 ticks unless fire-resistant. */
    @Override
    public void tick() {
        if (!isAlive()) {
            return;
        }
        super.tick();
        List<MobEffect> expired = new ArrayList<>();
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect().value()) == instance && !instance.tick(this)) {
                expired.add(instance.getEffect().value());
            }
        }
        expired.forEach(type -> activeEffects.remove(type));
        // Checked after the countdown, so 40 fire ticks burn once, at 20; Minecraft checks before
        // it and burns at 40 and 20.
        if (isOnFire() && getRemainingFireTicks() % 20 == 0 && !hasEffect(MobEffects.FIRE_RESISTANCE)) {
            hurt(damageSources().onFire(), 1.0f);
        }
    }
}
