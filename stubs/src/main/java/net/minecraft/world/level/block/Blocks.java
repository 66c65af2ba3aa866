// Stand-in for Minecraft: the vanilla blocks the host's world and the shipped data use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {

    public static final Block AIR = register("air", BlockBehaviour.Properties.of());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().liquid(Fluids.WATER));
    public static final Block LAVA = register("lava", BlockBehaviour.Properties.of().liquid(Fluids.LAVA).lightLevel(s -> 15));
    /**
     * Campfires give light at all times here; in Minecraft they give light only while lit.
     */
    public static final Block CAMPFIRE = register("campfire", BlockBehaviour.Properties.of().lightLevel(s -> 15));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", BlockBehaviour.Properties.of().lightLevel(s -> 10));

    private static Block register(String path, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path), new Block(properties));
    }
}
