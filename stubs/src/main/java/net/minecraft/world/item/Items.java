// Stand-in for Minecraft: the vanilla items the host and the shipped offerings use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {

    public static final Item AIR = register("air");
    public static final Item BEEF = register("beef");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item ECHO_SHARD = register("echo_shard");
    public static final Item GLOWSTONE_DUST = register("glowstone_dust");
    public static final Item STICK = register("stick");

    private static Item register(String path) {
        // Plain items; Minecraft's beef is food and its air is a block item.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), new Item(new Item.Properties()));
    }
}
