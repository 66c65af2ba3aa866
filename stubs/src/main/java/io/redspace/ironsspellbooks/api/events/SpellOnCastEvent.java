// Stand-in for Iron's Spells 'n Spellbooks: fired when a player's spell is cast.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class SpellOnCastEvent extends PlayerEvent {

    private final SchoolType schoolType;

    public SpellOnCastEvent(Player player, SchoolType schoolType) {
        super(player);
        this.schoolType = schoolType;
    }

    public SchoolType getSchoolType() {
        return schoolType;
    }
}
