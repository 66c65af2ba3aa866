// Stand-in for Minecraft: a biome (only its identity and tags matter here).
package net.minecraft.world.level.biome;

public class Biome {
}
