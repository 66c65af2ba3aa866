// Stand-in for Minecraft: a block's step and break sounds (only named here).
package net.minecraft.world.level.block;

public final class SoundType {

    public static final SoundType DEEPSLATE_BRICKS = new SoundType();
}
