// Stand-in for Minecraft: a block's step and break sounds (only named here).
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");
}
