// Stand-in for Minecraft: an animal a player can tame and own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {

    private UUID owner;

    public TamableAnimal(Level level) {
        super(level);
    }

    public void tame(Player player) {
        // Only records the owner; Minecraft also fires the taming advancement.
        owner = player.getUUID();
    }

    public boolean isTame() {
        return owner != null;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return owner != null && owner.equals(entity.getUUID());
    }
}
