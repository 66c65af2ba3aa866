// Stand-in host helper: loads the vanilla registries and binds the vanilla tags the shipped data names.
package standin;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

public final class Vanilla {

    private static boolean done;

    private Vanilla() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        Object[] touched = {Blocks.AIR, Items.AIR, Fluids.EMPTY, MobEffects.ABSORPTION, Attributes.MAX_HEALTH,
                ParticleTypes.FLAME, SoundEvents.PLAYER_HURT, NeoForgeRegistries.ATTACHMENT_TYPES,
                SpellRegistry.REGISTRY, SchoolRegistry.FIRE_RESOURCE};
        for (String biome : List.of("plains", "desert", "jagged_peaks", "nether_wastes")) {
            // Biomes are registered here as empty Biome objects in a built-in registry; in
            // Minecraft, biomes come from data-driven world registries, and BuiltInRegistries has
            // no biome registry.
            Registry.register(BuiltInRegistries.BIOME, id(biome), new Biome());
        }
        tag(BuiltInRegistries.FLUID, Registries.FLUID, "water", "water", "flowing_water");
        tag(BuiltInRegistries.BLOCK, Registries.BLOCK, "campfires", "campfire", "soul_campfire");
        tag(BuiltInRegistries.BIOME, Registries.BIOME, "is_mountain", "jagged_peaks");
    }

    private static <T> void tag(Registry<T> registry, net.minecraft.resources.ResourceKey<? extends Registry<T>> key,
                                String tag, String... members) {
        registry.bindTag(TagKey.create(key, id(tag)), java.util.Arrays.stream(members).map(Vanilla::id).toList());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }
}
