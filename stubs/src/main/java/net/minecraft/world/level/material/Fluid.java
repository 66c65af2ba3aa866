// Stand-in for Minecraft: a fluid kind.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluid {

    public FluidState defaultFluidState() {
        // A new state each call; Minecraft returns one shared state.
        return new FluidState(this);
    }

    public Holder<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.wrapAsHolder(this);
    }
}
