// Stand-in for Minecraft: a plain mob, the host's usual target.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {

    public Mob(Level level) {
        super(level, 0.6f, 1.95f);
    }
}
