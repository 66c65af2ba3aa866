// Stand-in for Minecraft: coloured dust, RGB in 0..1 and a scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {

    @Override
    public ParticleType<?> getType() {
        return ParticleTypes.DUST;
    }
}
