/*
 * Keeps the table that PactCondition.CODEC dispatches over: decoding reads the "type" id, codecFor
 * maps it to one of the MapCodecs stored here, and that codec builds a record whose test reads the
 * player's current state at call time. Each nested record adds itself to the table in its own
 * static TYPE initializer, so an id is only known once its class has been initialized; bootstrap
 * forces that for every built-in record and must run before any condition is decoded. The not,
 * all_of and any_of records nest the same dispatch codec, so conditions compose to any depth.
 */
package com.pelbetia.pact.condition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelbetia.PelbeTia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * Type-id registry for {@link PactCondition}s: each implementation pairs its id with one
 * {@link MapCodec}; this class keeps the map {@link PactCondition#CODEC} dispatches over.
 * Composition types ({@code not}, {@code all_of}, {@code any_of}) are recursive.
 */
public final class PactConditions {

    /**
     * Filled only as a side effect of each record's static initialization; a second register call
     * with the same id replaces the earlier codec, since put overwrites.
     */
    private static final Map<ResourceLocation, MapCodec<? extends PactCondition>> TYPES = new HashMap<>();

    private PactConditions() {
    }

    /**
     * Returns the id so each record can keep it as its TYPE constant, tying the value written by
     * type() to the codec stored under it.
     */
    private static ResourceLocation register(String path, MapCodec<? extends PactCondition> codec) {
        ResourceLocation id = PelbeTia.id(path);
        TYPES.put(id, codec);
        return id;
    }

    /** Package-private codec resolver wired into {@link PactCondition#CODEC}. */
    static MapCodec<? extends PactCondition> codecFor(ResourceLocation type) {
        // Yields null for an id whose record was never initialized or that no record registers;
        // that case is routed to unknown instead of being handed back to the dispatch codec.
        MapCodec<? extends PactCondition> codec = TYPES.get(type);
        return codec != null ? codec : unknown(type);
    }

    private static MapCodec<PactCondition> unknown(ResourceLocation type) {
        // The message is built once here and captured, so the error supplier below only returns
        // it.
        String message = "Unknown pact condition type: " + type;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<PactCondition> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.error(() -> message);
            }

            // Writes nothing and returns the builder it was given.
            @Override
            public <T> RecordBuilder<T> encode(PactCondition input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix;
            }

            // No fields are advertised for an unknown type.
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.empty();
            }
        };
    }

    /* ---------------------------------------------- composition ---------------------------------------------- */

    /** Passes unconditionally. */
    public record Always() implements PactCondition {

        /**
         * A unit codec reads no fields, so any map with this type id decodes to a new Always.
         */
        public static final MapCodec<Always> MAP_CODEC = MapCodec.unit(Always::new);

        /**
         * Static fields initialize in textual order, so MAP_CODEC must stay above TYPE; swapped,
         * register would store a null codec.
         */
        public static final ResourceLocation TYPE = register("always", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            return true;
        }
    }

    /**
     * Logical NOT of {@code value}.
     */
    public record Not(PactCondition value) implements PactCondition {

        /**
         * The "value" field is decoded with the full dispatch codec, so it must be a complete
         * condition carrying its own "type" field, which may itself be another not or a
         * composition.
         */
        public static final MapCodec<Not> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                PactCondition.CODEC.fieldOf("value").forGetter(Not::value)
        ).apply(i, Not::new));

        public static final ResourceLocation TYPE = register("not", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // Evaluates the wrapped condition once and inverts it; for example a wrapped in_fluid
            // that passes makes this fail.
            return !value.test(player);
        }
    }

    /** Logical AND of {@code values}. Short-circuits on the first failing clause. */
    public record AllOf(List<PactCondition> values) implements PactCondition {

        /**
         * The list is decoded element by element through the dispatch codec; an empty list is
         * accepted.
         */
        public static final MapCodec<AllOf> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                PactCondition.CODEC.listOf().fieldOf("values").forGetter(AllOf::values)
        ).apply(i, AllOf::new));

        public static final ResourceLocation TYPE = register("all_of", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // allMatch stops at the first false clause and returns true for an empty list, so an
            // all_of with no values always passes.
            return values.stream().allMatch(c -> c.test(player));
        }
    }

    /** Logical OR of {@code values}. Short-circuits on the first passing clause. */
    public record AnyOf(List<PactCondition> values) implements PactCondition {

        public static final MapCodec<AnyOf> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                PactCondition.CODEC.listOf().fieldOf("values").forGetter(AnyOf::values)
        ).apply(i, AnyOf::new));

        public static final ResourceLocation TYPE = register("any_of", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // anyMatch stops at the first true clause and returns false for an empty list, so an
            // any_of with no values never passes.
            return values.stream().anyMatch(c -> c.test(player));
        }
    }

    /* ----------------------------------------- environmental predicates ----------------------------------------- */

    /** Feet or head cell is inside a fluid currently tagged {@code fluid}. */
    public record InFluid(TagKey<Fluid> fluid) implements PactCondition {

        public static final MapCodec<InFluid> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                TagKey.codec(Registries.FLUID).fieldOf("fluid").forGetter(InFluid::fluid)
        ).apply(i, InFluid::new));

        public static final ResourceLocation TYPE = register("in_fluid", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // Both the feet cell and the one above are tested, so a player whose head is submerged
            // but whose feet are out of the fluid still passes.
            BlockPos feet = player.blockPosition();
            return player.level().getFluidState(feet).is(fluid)
                    || player.level().getFluidState(feet.above()).is(fluid);
        }
    }

    /**
     * Weather check. With {@code thunder = true} requires {@link Level#isThundering()}; with
     * {@code thunder = false} requires rain at the player's cell, which also holds during thunder.
     */
    public record Weather(boolean thunder) implements PactCondition {

        /**
         * With the field omitted, thunder is false and the condition checks rain at the player's
         * cell.
         */
        public static final MapCodec<Weather> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.optionalFieldOf("thunder", false).forGetter(Weather::thunder)
        ).apply(i, Weather::new));

        public static final ResourceLocation TYPE = register("weather", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            Level level = player.level();
            if (thunder) {
                // Thunder is checked for the whole level, not at the player's position.
                return level.isThundering();
            }
            // Unlike the thunder branch, this check is made at the player's own cell.
            return level.isRainingAt(player.blockPosition());
        }
    }

    /** Player is currently in the level keyed {@code dimension}. */
    public record InDimension(ResourceKey<Level> dimension) implements PactCondition {

        public static final MapCodec<InDimension> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ResourceKey.codec(Registries.DIMENSION).fieldOf("dimension").forGetter(InDimension::dimension)
        ).apply(i, InDimension::new));

        public static final ResourceLocation TYPE = register("in_dimension", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            return player.level().dimension() == dimension;
        }
    }

    /**
     * Player is within Chebyshev distance {@code radius} of any loaded block tagged {@code block}.
     * The radius is limited to 1..32 and defaults to 8.
     */
    public record NearBlock(TagKey<Block> block, int radius) implements PactCondition {

        /**
         * A radius outside 1..32 makes decoding fail; an omitted radius becomes 8.
         */
        public static final MapCodec<NearBlock> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                TagKey.codec(Registries.BLOCK).fieldOf("block").forGetter(NearBlock::block),
                Codec.intRange(1, 32).optionalFieldOf("radius", 8).forGetter(NearBlock::radius)
        ).apply(i, NearBlock::new));

        public static final ResourceLocation TYPE = register("near_block", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // Block lookups need the server-side level, so it is fetched once before the scan.
            ServerLevel level = player.serverLevel();
            BlockPos center = player.blockPosition();
            // A single mutable cursor is reused for every probe to avoid one allocation per cell.
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            // Walk shell-by-shell so the nearest matching block is checked first.
            for (int shell = 0; shell <= radius; shell++) {
                // Each shell walks the full cube of side 2*shell+1, but only cells on its surface
                // are probed.
                for (int dx = -shell; dx <= shell; dx++) {
                    for (int dy = -shell; dy <= shell; dy++) {
                        for (int dz = -shell; dz <= shell; dz++) {
                            // The largest axis offset gives a cell's shell; offset (2,-1,0) has
                            // Chebyshev distance 2 and is probed only in shell 2.
                            int chebyshev = Math.max(Math.max(Math.abs(dx), Math.abs(dy)), Math.abs(dz));
                            // Skips interior cells already probed by smaller shells, so each cell
                            // is checked once; at radius 8 the loops run 13041 times but probe
                            // only 17^3 = 4913 cells.
                            if (chebyshev != shell) continue;
                            cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                            // Cells in unloaded chunks count as non-matching, and their state is
                            // not read.
                            if (level.isLoaded(cursor) && level.getBlockState(cursor).is(block)) {
                                return true;
                            }
                        }
                    }
                }
            }
            // Reached when every shell up to radius holds no tagged block in loaded chunks.
            return false;
        }
    }

    /** Raw local brightness (the greater of block and sky light) at the player's cell falls in {@code [min, max]}. */
    public record LightLevel(int min, int max) implements PactCondition {

        /**
         * Both bounds are limited to 0..15 and default to the full range; nothing checks min
         * against max, so min above max makes test always false.
         */
        public static final MapCodec<LightLevel> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.intRange(0, 15).optionalFieldOf("min", 0).forGetter(LightLevel::min),
                Codec.intRange(0, 15).optionalFieldOf("max", 15).forGetter(LightLevel::max)
        ).apply(i, LightLevel::new));

        public static final ResourceLocation TYPE = register("light_level", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // The inclusive test below means min 0 with max 7 passes at light 7 but not at 8.
            int light = player.level().getMaxLocalRawBrightness(player.blockPosition());
            return light >= min && light <= max;
        }
    }

    /** Player's block Y is within {@code [min, max]}. */
    public record YLevel(int min, int max) implements PactCondition {

        /**
         * An omitted bound defaults to the int extreme, so giving only min 0 means Y at or above 0
         * with no upper limit.
         */
        public static final MapCodec<YLevel> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.optionalFieldOf("min", Integer.MIN_VALUE).forGetter(YLevel::min),
                Codec.INT.optionalFieldOf("max", Integer.MAX_VALUE).forGetter(YLevel::max)
        ).apply(i, YLevel::new));

        public static final ResourceLocation TYPE = register("y_level", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // blockPosition gives the integer cell containing the player's feet, so Y 63.9 counts
            // as 63.
            int y = player.blockPosition().getY();
            return y >= min && y <= max;
        }
    }

    /** Day-vs-night check. {@code night = true} requires the level to be in its night phase. */
    public record Daytime(boolean night) implements PactCondition {

        /**
         * An omitted night field becomes false, so the condition then requires daytime.
         */
        public static final MapCodec<Daytime> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.optionalFieldOf("night", false).forGetter(Daytime::night)
        ).apply(i, Daytime::new));

        public static final ResourceLocation TYPE = register("daytime", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        /**
         * With night true during the day, isDay is true and true != true gives false; at night
         * isDay is false and the result is true.
         */
        @Override
        public boolean test(ServerPlayer player) {
            // isDay returns true during the day phase; pact "night" predicate inverts it.
            return player.level().isDay() != night;
        }
    }

    /**
     * Player health as a fraction of max health is at or below {@code fraction}.
     */
    public record HealthBelow(double fraction) implements PactCondition {

        /**
         * The fraction is required and must lie in 0.0..1.0, or decoding fails.
         */
        public static final MapCodec<HealthBelow> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.doubleRange(0.0, 1.0).fieldOf("fraction").forGetter(HealthBelow::fraction)
        ).apply(i, HealthBelow::new));

        public static final ResourceLocation TYPE = register("health_below", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // Max health is read once and used both for the zero guard and as the divisor.
            float max = player.getMaxHealth();
            // The max > 0 guard keeps the division from running on zero max health, where the
            // condition simply fails; health 6 of max 20 gives 0.3, which passes for fraction 0.5.
            return max > 0f && ((double) player.getHealth() / max) <= fraction;
        }
    }

    /** Player's current biome is tagged {@code biome} (vanilla or modded biome tag). */
    public record InBiome(TagKey<Biome> biome) implements PactCondition {

        public static final MapCodec<InBiome> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                TagKey.codec(Registries.BIOME).fieldOf("biome").forGetter(InBiome::biome)
        ).apply(i, InBiome::new));

        public static final ResourceLocation TYPE = register("in_biome", MAP_CODEC);

        @Override
        public ResourceLocation type() {
            return TYPE;
        }

        @Override
        public boolean test(ServerPlayer player) {
            // getBiome returns a holder, and the tag test runs on that holder for the biome at the
            // player's feet cell.
            return player.level().getBiome(player.blockPosition()).is(biome);
        }
    }

    /** Registers the built-in conditions. */
    public static void bootstrap() {
        // Force class loading so all static registrations in this file run exactly once.
        ResourceLocation[] registered = {
                Always.TYPE,
                Not.TYPE, AllOf.TYPE, AnyOf.TYPE,
                InFluid.TYPE, Weather.TYPE, InDimension.TYPE, NearBlock.TYPE,
                LightLevel.TYPE, YLevel.TYPE, Daytime.TYPE,
                HealthBelow.TYPE, InBiome.TYPE
        };
        // Building the array reads each record's TYPE, which runs that record's static initializer
        // and so its register call; a new record must be added to the array or its id stays
        // unknown to codecFor until something else loads its class. The logged count is the array
        // length, 13, not the size of the map.
        PelbeTia.LOGGER.debug("Registered {} pact condition types", registered.length);
    }
}
