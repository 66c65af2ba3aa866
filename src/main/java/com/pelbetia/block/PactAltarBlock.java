package com.pelbetia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The Pact Altar block. A main-hand use on the server is handled by {@link PactAltar}. */
public class PactAltarBlock extends Block {

    public PactAltarBlock(Properties properties) {
        super(properties);
    }

    /**
     * Reached for the main hand, with or without an item in it. The altar's result becomes the
     * use's result.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        return PactAltar.interact(serverPlayer, player.getMainHandItem(), pos)
                ? InteractionResult.CONSUME
                : InteractionResult.FAIL;
    }
}
