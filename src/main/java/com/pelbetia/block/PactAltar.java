package com.pelbetia.block;

import com.pelbetia.item.SpiritSigilItem;
import com.pelbetia.network.PactNetwork;
import com.pelbetia.pact.PactAttributes;
import com.pelbetia.pact.PactData;
import com.pelbetia.pact.Spirit;
import com.pelbetia.pact.TrustManager;
import com.pelbetia.pact.TrustState;
import com.pelbetia.registry.PactContent;

import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * The binding altar: where a pact is struck, attuned, severed and offered to.
 *
 * <ul>
 *   <li><b>Blank sigil, token in the offhand:</b> the sigil is attuned to the
 *       one spirit whose offering matches that token.</li>
 *   <li><b>Attuned sigil + contract (offhand), where the Spirit's affinity holds:</b>
 *       the pact is formed in a free slot.</li>
 *   <li><b>Attuned sigil + severance catalyst (offhand), spirit active:</b> severed.</li>
 *   <li><b>Any other item:</b> offered, when the item is a registered offering —
 *       consumed on acceptance, refused while on cooldown.</li>
 *   <li><b>Anything else:</b> the pact record screen opens.</li>
 * </ul>
 *
 * <p>A failed attempt never consumes an item.
 */
public final class PactAltar {

    private PactAltar() {
    }

    /**
     * Returns true when the interaction took effect and false when it failed; a sigil is handled
     * first so it is never treated as an offering.
     */
    public static boolean interact(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // An attuned sigil carries the id of its Spirit; a blank one carries none.
        Optional<ResourceLocation> spirit = stack.is(PactContent.SPIRIT_SIGIL.get())
                ? SpiritSigilItem.spiritOf(stack)
                : Optional.empty();

        if (stack.is(PactContent.SPIRIT_SIGIL.get())) {
            return spirit
                    .map(id -> bindOrSever(player, stack, id, pos))
                    .orElseGet(() -> attune(player, stack, pos));
        }

        // The offering lookup runs for every other item, and its status decides between offering
        // and the pact screen.
        TrustManager.OfferingOutcome outcome = TrustManager.offer(player, stack);
        if (outcome.status() == TrustManager.OfferingOutcome.Status.NOT_AN_OFFERING) {
            // Not a sigil, not an offering: open the pact record instead.
            return report(player);
        }
        // The item is consumed later, in resolveOffering, and only when the offering is accepted.
        return resolveOffering(player, stack, pos, outcome);
    }

    /**
     * Opens the pact record screen for the player.
     */
    public static boolean report(ServerPlayer player) {
        PactNetwork.openScreen(player);
        return true;
    }

    /**
     * Blank sigil + a token in the offhand: the sigil is attuned to the spirit
     * whose offering matches the token. Exactly one spirit may claim the token.
     */
    private static boolean attune(ServerPlayer player, ItemStack sigil, BlockPos pos) {
        ItemStack token = player.getOffhandItem();
        if (token.isEmpty()) {
            return fail(player, "message.pelbetia.sigil_blank");
        }

        Registry<Spirit> registry = TrustManager.registry(player);
        ResourceLocation found = null;
        // The loop keeps going after the first match so that a second claimant fails instead of
        // being picked by registry order.
        for (Map.Entry<ResourceKey<Spirit>, Spirit> entry : registry.entrySet()) {
            Optional<Spirit.Offering> offering = entry.getValue().offering();
            if (offering.isEmpty() || !offering.get().matches(token)) {
                continue;
            }
            if (found != null) {
                return fail(player, "message.pelbetia.ambiguous_offering");
            }
            found = entry.getKey().location();
        }
        if (found == null) {
            return fail(player, "message.pelbetia.sigil_blank");
        }

        Component name = Component.translatable(SpiritSigilItem.descriptionId(found));
        ItemStack attuned = SpiritSigilItem.forSpirit(found);
        // Creative players keep both the blank sigil and the token.
        if (!player.isCreative()) {
            sigil.shrink(1);
            token.shrink(1);
        }
        // Shrinking first can free the held sigil's slot for the attuned one; with a full
        // inventory, the attuned sigil drops at the player's feet.
        if (!player.getInventory().add(attuned)) {
            player.drop(attuned, false);
        }
        player.displayClientMessage(Component.translatable("message.pelbetia.attuned", name), false);
        effects(player.serverLevel(), pos, ParticleTypes.SOUL_FIRE_FLAME, SoundEvents.AMETHYST_BLOCK_CHIME);
        return true;
    }

    private static boolean bindOrSever(ServerPlayer player, ItemStack sigil, ResourceLocation spiritId, BlockPos pos) {
        Optional<Spirit> spirit = TrustManager.spirit(player, spiritId);
        if (spirit.isEmpty()) {
            // The sigil's Spirit is no longer registered.
            return fail(player, "message.pelbetia.unknown_spirit");
        }
        Component name = Component.translatable(SpiritSigilItem.descriptionId(spiritId));
        // One sigil both binds and severs: an active pact is severed, anything else is bound.
        if (TrustManager.data(player).state(spiritId).active()) {
            return sever(player, spiritId, name, pos);
        }
        return bind(player, sigil, spirit.get(), spiritId, name, pos);
    }

    private static boolean bind(ServerPlayer player, ItemStack sigil, Spirit spirit, ResourceLocation spiritId,
                                Component name, BlockPos pos) {
        PactData data = TrustManager.data(player);
        // Slots are checked before the contract, so a player with no free slot is told that first;
        // the slot count is passed into the message.
        if (data.activePacts().size() >= data.slots()) {
            player.displayClientMessage(Component.translatable("message.pelbetia.no_slot", data.slots())
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        if (!player.getOffhandItem().is(PactContent.CONTRACT.get())) {
            return fail(player, "message.pelbetia.need_contract");
        }
        // A pact can only be formed where one of the Spirit's affinities holds.
        if (!spirit.anyAffinityHolds(player)) {
            player.displayClientMessage(Component.translatable("message.pelbetia.wrong_place", name)
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }
        // Attributes are refreshed after the pact changes so that its bonuses take effect at once.
        TrustManager.form(player, spiritId);
        PactAttributes.refresh(player);
        // Creative players keep the sigil, as they do at attunement.
        if (!player.isCreative()) {
            sigil.shrink(1);
        }
        player.displayClientMessage(Component.translatable("message.pelbetia.bound", name), false);
        effects(player.serverLevel(), pos, ParticleTypes.SOUL_FIRE_FLAME, SoundEvents.BEACON_ACTIVATE);
        return true;
    }

    private static boolean sever(ServerPlayer player, ResourceLocation spiritId, Component name, BlockPos pos) {
        ItemStack catalyst = player.getOffhandItem();
        if (!catalyst.is(PactContent.SEVERANCE_CATALYST.get())) {
            return fail(player, "message.pelbetia.need_catalyst");
        }
        // The catalyst is taken before severing; nothing after this point can fail.
        if (!player.isCreative()) {
            catalyst.shrink(1);
        }
        TrustManager.sever(player, spiritId);
        PactAttributes.refresh(player);
        // The state is read after severing, so the message shows the cap as it stands once the
        // pact is broken.
        TrustState state = TrustManager.data(player).state(spiritId);
        player.displayClientMessage(Component.translatable("message.pelbetia.severed", name, state.cap())
                .withStyle(ChatFormatting.RED), false);
        effects(player.serverLevel(), pos, ParticleTypes.SMOKE, SoundEvents.BEACON_DEACTIVATE);
        return true;
    }

    private static boolean resolveOffering(ServerPlayer player, ItemStack stack, BlockPos pos,
                                           TrustManager.OfferingOutcome outcome) {
        switch (outcome.status()) {
            case ACCEPTED -> {
                stack.shrink(1);
                player.displayClientMessage(Component.translatable("message.pelbetia.offering_accepted",
                                Component.translatable(SpiritSigilItem.descriptionId(outcome.spirit()))),
                        true);
                effects(player.serverLevel(), pos, ParticleTypes.HAPPY_VILLAGER, SoundEvents.AMETHYST_BLOCK_CHIME);
                return true;
            }
            case ON_COOLDOWN -> {
                player.displayClientMessage(Component.translatable("message.pelbetia.offering_cooldown",
                        outcome.daysLeft()).withStyle(ChatFormatting.RED), true);
                return false;
            }
            // NOT_AN_OFFERING never reaches here, since interact opens the pact screen for it
            // instead.
            default -> {
                return false;
            }
        }
    }

    /**
     * Shows a red action-bar message and returns false, so callers can return its result directly.
     */
    private static boolean fail(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.RED), true);
        return false;
    }

    private static void effects(ServerLevel level, BlockPos pos, SimpleParticleType particle,
                                SoundEvent sound) {
        // 24 particles centred just above the block's top face, spread 0.3 on each axis.
        level.sendParticles(particle, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                24, 0.3, 0.3, 0.3, 0.02);
        // A null player means everyone nearby hears it, the acting player included.
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 0.7f, 1.0f);
    }
}
