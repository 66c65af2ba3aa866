package com.pelbetia.pact.condition;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * A registered predicate evaluated against a player.
 *
 * <p>Each type is a record paired with a {@link com.mojang.serialization.MapCodec} and
 * registered through {@link PactConditions} with a {@code static final ResourceLocation TYPE}.
 */
public interface PactCondition {

    /** Open dispatch on the {@code "type"} discriminator. */
    Codec<PactCondition> CODEC = ResourceLocation.CODEC.dispatch(
            "type", PactCondition::type, PactConditions::codecFor);

    /**
     * Must return the id this class was registered under, since CODEC picks the encoding codec by
     * this value and writes it as the "type" key.
     */
    ResourceLocation type();

    /**
     * Predicate read off the player's current state.
     */
    boolean test(ServerPlayer player);
}
