// Stand-in for Iron's Spells 'n Spellbooks: a caster's magic state (mana).
package io.redspace.ironsspellbooks.api.magic;

public class MagicData {

    private float mana = 100;

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }
}
