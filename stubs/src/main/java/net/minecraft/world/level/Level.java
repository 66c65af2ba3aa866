// Stand-in for Minecraft: one dimension's blocks, biomes, light, weather, time and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level {

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Holder<Biome> defaultBiome;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected Level(ResourceKey<Level> dimension, ResourceLocation defaultBiome) {
        this.dimension = dimension;
        this.defaultBiome = BuiltInRegistries.BIOME.getHolder(defaultBiome).orElseThrow();
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Advances game and day time by one tick. */
    public void advanceTime() {
        gameTime++;
        dayTime++;
    }

    /** Only the overworld has a day cycle; its day runs from time 0 to 12999 of each 24000. */
    public boolean isDay() {
        // Ignores weather; in Minecraft a thunderstorm darkens the sky enough that isDay is false
        // even at noon.
        return dimension == OVERWORLD && dayTime % 24000L < 13000L;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining || thundering;
        this.thundering = thundering;
    }

    public boolean isThundering() {
        return thundering;
    }

    /** Rain falls on a cell while it rains and the cell's biome is not dry. */
    public boolean isRainingAt(BlockPos pos) {
        // Minecraft also needs open sky above and a biome that rains rather than snows; here only
        // a biome named desert stays dry.
        return raining && dimension == OVERWORLD && !getBiome(pos).unwrapKey().map(k -> k.location().getPath().equals("desert")).orElse(false);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Always stores and returns true, with no neighbour or light updates as in Minecraft.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
        return true;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Cells between build limits -64 and 319 count as loaded. */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    public void setBlockLight(BlockPos pos, int light) {
        blockLight.put(pos.immutable(), light);
    }

    /** The greater of block light (set, or emitted by the block there) and sky light (15 by day in the overworld, 4 by night, 0 elsewhere). */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Sky light reaches every cell here, underground too; Minecraft's needs sky exposure and
        // dims in rain.
        int sky = dimension == OVERWORLD ? (isDay() ? 15 : 4) : 0;
        int block = Math.max(blockLight.getOrDefault(pos, 0), getBlockState(pos).getLightEmission());
        return Math.max(sky, block);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biomes.getOrDefault(pos, defaultBiome);
    }

    public void setBiome(BlockPos pos, ResourceLocation biome) {
        biomes.put(pos.immutable(), BuiltInRegistries.BIOME.getHolder(biome).orElseThrow());
    }

    public boolean addFreshEntity(Entity entity) {
        // Minecraft posts EntityJoinLevelEvent and refuses a cancelled entity or a repeated UUID;
        // here every call adds.
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
}
