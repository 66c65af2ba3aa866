package com.pelbetia;

import com.pelbetia.client.PactFx;
import com.pelbetia.client.PactWaves;
import com.pelbetia.effect.CasterLink;
import com.pelbetia.network.PactNetwork;
import com.pelbetia.pact.ContractSpells;
import com.pelbetia.pact.PactAdvancements;
import com.pelbetia.pact.PactAttributes;
import com.pelbetia.pact.PactData;
import com.pelbetia.pact.Spirit;
import com.pelbetia.pact.TrustManager;
import com.pelbetia.pact.TrustMath;
import com.pelbetia.registry.PactEffects;
import com.pelbetia.registry.PactSpells;
import com.pelbetia.spell.EmberLeapSpell;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * Joins trust, the cast gate, healing, on-hit effects, the spells' waves and chains, and the descent
 * auras to the game's events.
 */
@EventBusSubscriber(modid = "pelbetia")
public final class PactEvents {

    private PactEvents() {
    }

    /** Every tick the descent auras; every SWEEP_TICKS the sweep, the perks, the Contracts and the HUD sync. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Each descent puffs its own colour around the player while it lasts.
        for (Holder<MobEffect> descent : PactAdvancements.DESCENTS) {
            if (player.hasEffect(descent)) {
                int colour = descent.value().getColor();
                PactFx.descentAura(player.serverLevel(), player, new DustParticleOptions(new Vector3f(
                        (colour >> 16 & 0xFF) / 255f, (colour >> 8 & 0xFF) / 255f, (colour & 0xFF) / 255f), 1.0f));
            }
        }
        if (player.tickCount % TrustMath.SWEEP_TICKS != 0) {
            return;
        }
        TrustManager.sweep(player);
        PactAttributes.refresh(player);
        ContractSpells.sync(player);
        PactNetwork.syncIfChanged(player);
    }

    /** Waves spread one step per server tick. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        PactWaves.tickAll();
    }

    /**
     * A pact spell of an inactive or too shallow bond, a school an active pact blocks (counted as a
     * violation), and any spell of a silenced caster are not cast.
     */
    @SubscribeEvent
    public static void onPreCast(SpellPreCastEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && (TrustManager.deniesPactSpell(player, event.getSpellId())
                || TrustManager.applyBlock(player, event.getSchoolType().getId())
                || player.hasEffect(PactEffects.SILENCED))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCast(SpellOnCastEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TrustManager.onCast(player, event.getSchoolType().getId());
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            event.setAmount(event.getAmount() * TrustManager.healMultiplier(player));
        }
    }

    /** A bonded player's hit adds one stack of each spirit's on-hit effect, up to its cap, from its tier on. */
    @SubscribeEvent
    public static void onHit(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || target == player) {
            return;
        }
        PactData data = TrustManager.data(player);
        for (ResourceLocation id : data.activePacts()) {
            Optional<Spirit.OnHit> onHit = TrustManager.spirit(player, id).flatMap(Spirit::onHit);
            if (onHit.isEmpty() || data.state(id).tier().ordinal() < onHit.get().minTier().ordinal()) {
                continue;
            }
            MobEffectInstance current = target.getEffect(onHit.get().effect());
            int amplifier = current == null ? 0 : Math.min(current.getAmplifier() + 1, onHit.get().maxStacks() - 1);
            target.addEffect(new MobEffectInstance(onHit.get().effect(), onHit.get().durationTicks(), amplifier), player);
        }
    }

    /**
     * An ember-marked host that dies passes the flame to the next host, with one chain less. The
     * impact is the linked caster's Ember Leap power at level 1, or the spell's own with no caster.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity host = event.getEntity();
        MobEffectInstance mark = host.getEffect(PactEffects.EMBER_MARK);
        if (mark == null || !(host.level() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity caster = CasterLink.get(CasterLink.Tag.EMBER, host).orElse(null);
        float impact = PactSpells.EMBER_LEAP.get().getSpellPower(1, caster);
        EmberLeapSpell.nextHost(level, host.position(), host, EmberLeapSpell.LEAP_RANGE).ifPresent(next -> {
            EmberLeapSpell.ignite(next, host, caster, mark.getAmplifier(),
                    EmberLeapSpell.chainDamage(impact, mark.getAmplifier()));
            PactFx.leap(level, host.getBoundingBox().getCenter(), next.getBoundingBox().getCenter());
        });
    }
}
