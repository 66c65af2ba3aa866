// Stand-in for Iron's Spells 'n Spellbooks: a spell container being changed.
package io.redspace.ironsspellbooks.api.spells;

public interface ISpellContainerMutable extends ISpellContainer {

    void setMaxSpellCount(int maxSpells);

    /** Puts the spell in the first free slot; false when it is there already or no slot is free. */
    boolean addSpell(AbstractSpell spell, int level, boolean locked);

    ISpellContainer toImmutable();
}
