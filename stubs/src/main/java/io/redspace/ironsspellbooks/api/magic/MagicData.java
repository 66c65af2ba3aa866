// Stand-in for Iron's Spells 'n Spellbooks: a caster's magic state (mana).
package io.redspace.ironsspellbooks.api.magic;

public class MagicData {
}
