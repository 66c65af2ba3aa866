// Stand-in for Minecraft: the fluid in one cell.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid getType) {

    public boolean is(TagKey<Fluid> tag) {
        return getType.builtInRegistryHolder().is(tag);
    }
}
