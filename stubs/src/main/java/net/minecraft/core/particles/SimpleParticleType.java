// Stand-in for Minecraft: a particle with no options, which is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
