// Stand-in for Minecraft (client): the player model, wide or slim arms.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {

    private final boolean slim;

    public PlayerModel(boolean slim) {
        this.slim = slim;
    }

    @Override
    public String toString() {
        return "PlayerModel(" + (slim ? "slim" : "wide") + ")";
    }
}
