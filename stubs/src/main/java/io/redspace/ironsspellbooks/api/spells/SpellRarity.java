// Stand-in for Iron's Spells 'n Spellbooks: spell rarities.
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity {
    EPIC, LEGENDARY
}
