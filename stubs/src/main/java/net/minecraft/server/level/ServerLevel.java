// Stand-in for Minecraft: the server's level; particles and sounds sent are recorded and logged.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLevel extends Level {

    private static final Logger LOGGER = LoggerFactory.getLogger("ServerLevel");

    /** Every particle and sound sent, one readable line each, in order. */
    public final List<String> sent = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, ResourceLocation defaultBiome) {
        super(dimension, defaultBiome);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        String line = String.format("particle %s x%d at (%.2f, %.2f, %.2f)",
                BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()), count, x, y, z);
        sent.add(line);
        LOGGER.debug(line);
        // Counts every player in the level whatever their distance, where Minecraft counts only
        // players close enough to receive the packet.
        return (int) entities.stream().filter(ServerPlayer.class::isInstance).count();
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Nothing reaches players; the excluded player, volume and pitch are ignored.
        String line = String.format("sound %s at (%.2f, %.2f, %.2f)", sound.location(), x, y, z);
        sent.add(line);
        LOGGER.debug(line);
    }
}
