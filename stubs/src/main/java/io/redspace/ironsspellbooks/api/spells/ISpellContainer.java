// Stand-in for Iron's Spells 'n Spellbooks: the spells an item holds, kept as an item-stack component.
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {

    static boolean isSpellContainer(ItemStack stack) {
        return stack.has(SpellContainer.COMPONENT);
    }

    static ISpellContainer get(ItemStack stack) {
        ISpellContainer container = stack.get(SpellContainer.COMPONENT);
        return container != null ? container : create(0, false, false);
    }

    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) {
        return new SpellContainer(new ArrayList<>(), maxSpells);
    }

    static void set(ItemStack stack, ISpellContainer container) {
        stack.set(SpellContainer.COMPONENT, container);
    }

    int getMaxSpellCount();

    int getActiveSpellCount();

    /** The slot holding the spell, or -1. */
    int getIndexForSpell(AbstractSpell spell);

    ISpellContainerMutable mutableCopy();
}
