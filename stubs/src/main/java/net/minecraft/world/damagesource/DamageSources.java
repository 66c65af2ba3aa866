// Stand-in for Minecraft: the damage sources the mod and host use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Each source keeps only its causing entity; no damage type is stored.
 */
public class DamageSources {

    public DamageSource generic() {
        return new DamageSource(null);
    }

    public DamageSource magic() {
        return new DamageSource(null);
    }

    public DamageSource onFire() {
        return new DamageSource(null);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource(causing);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
