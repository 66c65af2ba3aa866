// Stand-in for Iron's Spells 'n Spellbooks: the one container implementation (slots of spell, level, locked).
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;

final class SpellContainer implements ISpellContainerMutable {

    static final DataComponentType<ISpellContainer> COMPONENT = DataComponentType.<ISpellContainer>builder().build();

    record Slot(AbstractSpell spell, int level, boolean locked) {
    }

    private final List<Slot> slots;
    private int maxSpells;
    private final boolean spellWheel;
    private final boolean mustEquip;

    SpellContainer(int maxSpells, boolean spellWheel, boolean mustEquip) {
        this(new ArrayList<>(), maxSpells, spellWheel, mustEquip);
    }

    private SpellContainer(List<Slot> slots, int maxSpells, boolean spellWheel, boolean mustEquip) {
        this.slots = slots;
        this.maxSpells = maxSpells;
        this.spellWheel = spellWheel;
        this.mustEquip = mustEquip;
    }

    @Override
    public int getMaxSpellCount() {
        return maxSpells;
    }

    @Override
    public int getActiveSpellCount() {
        return slots.size();
    }

    @Override
    public int getIndexForSpell(AbstractSpell spell) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).spell() == spell) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ISpellContainerMutable mutableCopy() {
        return new SpellContainer(new ArrayList<>(slots), maxSpells, spellWheel, mustEquip);
    }

    @Override
    public void setMaxSpellCount(int maxSpells) {
        this.maxSpells = maxSpells;
    }

    @Override
    public boolean addSpell(AbstractSpell spell, int level, boolean locked) {
        if (getIndexForSpell(spell) >= 0 || slots.size() >= maxSpells) {
            return false;
        }
        return slots.add(new Slot(spell, level, locked));
    }

    @Override
    public ISpellContainer toImmutable() {
        return new SpellContainer(List.copyOf(slots), maxSpells, spellWheel, mustEquip);
    }

    @Override
    public String toString() {
        return slots.stream().map(s -> s.spell().getSpellId() + " L" + s.level()).toList() + "/" + maxSpells;
    }
}
