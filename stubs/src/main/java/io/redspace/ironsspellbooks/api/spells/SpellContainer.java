// Stand-in for Iron's Spells 'n Spellbooks: the one container implementation, a list of spells.
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;

final class SpellContainer implements ISpellContainerMutable {

    static final DataComponentType<ISpellContainer> COMPONENT = DataComponentType.<ISpellContainer>builder().build();

    private final List<AbstractSpell> spells;
    private int maxSpells;

    SpellContainer(List<AbstractSpell> spells, int maxSpells) {
        this.spells = spells;
        this.maxSpells = maxSpells;
    }

    @Override
    public int getMaxSpellCount() {
        return maxSpells;
    }

    @Override
    public int getActiveSpellCount() {
        return spells.size();
    }

    @Override
    public int getIndexForSpell(AbstractSpell spell) {
        return spells.indexOf(spell);
    }

    @Override
    public ISpellContainerMutable mutableCopy() {
        return new SpellContainer(new ArrayList<>(spells), maxSpells);
    }

    @Override
    public void setMaxSpellCount(int maxSpells) {
        this.maxSpells = maxSpells;
    }

    @Override
    public boolean addSpell(AbstractSpell spell, int level, boolean locked) {
        // Level and locked are dropped and only the spell is stored, whereas Iron's container
        // keeps both in each slot.
        if (getIndexForSpell(spell) >= 0 || spells.size() >= maxSpells) {
            return false;
        }
        return spells.add(spell);
    }

    @Override
    public ISpellContainer toImmutable() {
        return new SpellContainer(List.copyOf(spells), maxSpells);
    }
}
