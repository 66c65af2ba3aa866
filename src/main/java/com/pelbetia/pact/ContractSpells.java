/*
 * Collects the spells a player's active pacts unlock at their current tiers and writes any that
 * are absent into each Contract stack found in the main inventory and in Curios slots. Each stack
 * is checked on its own against the same earned list, and a stack that already holds every earned
 * spell is left untouched.
 */
package com.pelbetia.pact;

import com.pelbetia.registry.PactContent;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Inscribes spirit-gifted spells onto the player's Contract.
 *
 * <p>Idempotent: a spell already on the Contract is never added twice.
 */
public final class ContractSpells {

    /**
     * Capacity given to a newly created container and the maximum count set on every rewritten
     * one.
     */
    private static final int SLOTS = 6;

    private ContractSpells() {
    }

    /**
     * Adds every resonance or descent spell the player has earned that is missing from the
     * Contracts in their main inventory and in their Curios slots.
     */
    public static void sync(ServerPlayer player) {
        List<AbstractSpell> earned = earnedSpells(player);
        if (earned.isEmpty()) {
            return;
        }
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(PactContent.CONTRACT.get())) {
                inscribe(stack, earned);
            }
        }
        CuriosApi.getCuriosInventory(player).ifPresent(inventory ->
                inventory.findCurios(stack -> stack.is(PactContent.CONTRACT.get())).forEach(
                        slot -> inscribe(slot.stack(), earned)));
    }

    private static List<AbstractSpell> earnedSpells(ServerPlayer player) {
        PactData data = TrustManager.data(player);
        Registry<Spirit> registry = TrustManager.registry(player);
        List<AbstractSpell> spells = new ArrayList<>();
        for (var spirit : data.activePacts()) {
            // Pacts whose spirit has no entry in the registry contribute nothing.
            Spirit def = registry.get(spirit);
            if (def == null) {
                continue;
            }
            SpiritTier tier = data.state(spirit).tier();
            // Tier checks compare declaration order, so a tier passes every check for a tier
            // declared at or before it.
            if (tier.ordinal() >= SpiritTier.RESONANCE.ordinal()) {
                def.resonanceSpell().map(SpellRegistry::getSpell).ifPresent(spells::add);
            }
            if (tier.ordinal() >= SpiritTier.DESCENT.ordinal()) {
                def.descentSpell().map(SpellRegistry::getSpell).ifPresent(spells::add);
            }
        }
        return spells;
    }

    private static void inscribe(ItemStack contract, List<AbstractSpell> earned) {
        // A Contract without a spell container starts from an empty one of SLOTS capacity.
        ISpellContainer current = ISpellContainer.isSpellContainer(contract)
                ? ISpellContainer.get(contract)
                : ISpellContainer.create(SLOTS, true, false);

        List<AbstractSpell> missing = new ArrayList<>();
        for (AbstractSpell spell : earned) {
            if (current.getIndexForSpell(spell) < 0) {
                missing.add(spell);
            }
        }
        // Returning here means nothing is written to the stack when all earned spells are present.
        if (missing.isEmpty()) {
            return;
        }

        // Changes go into a mutable copy, which replaces the stack's container only when written
        // back below.
        ISpellContainerMutable mutable = current.mutableCopy();
        mutable.setMaxSpellCount(SLOTS); // set the full slot count before filling
        for (AbstractSpell spell : missing) {
            // Each missing spell is added at level 1.
            mutable.addSpell(spell, 1, true);
        }
        ISpellContainer.set(contract, mutable.toImmutable());
    }
}
