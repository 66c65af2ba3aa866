// Stand-in for Minecraft (client): the client's own player, a view of the integrated server's player.
package net.minecraft.client.player;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** Effects are read from the source player; the host copies tickCount and position when it renders. */
public class LocalPlayer extends AbstractClientPlayer {

    private final Player source;

    public LocalPlayer(Player source) {
        super(source.level());
        this.source = source;
        setUUID(source.getUUID());
    }

    public Player source() {
        return source;
    }

    @Override
    public boolean hasEffect(Holder<MobEffect> effect) {
        return source.hasEffect(effect);
    }

    @Override
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return source.getEffect(effect);
    }

    @Override
    public Collection<MobEffectInstance> getActiveEffects() {
        return source.getActiveEffects();
    }
}
