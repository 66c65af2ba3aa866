// Stand-in for Minecraft: a block in the world (blocks here have no extra properties).
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public record BlockState(Block getBlock) {

    public boolean is(TagKey<Block> tag) {
        return getBlock.builtInRegistryHolder().is(tag);
    }

    public FluidState getFluidState() {
        // Always the block's fluid in its default state; Minecraft gives flowing water for water
        // whose level is above zero.
        return getBlock.properties.fluid.defaultFluidState();
    }

    public int getLightEmission() {
        return getBlock.properties.lightEmission.applyAsInt(this);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return getBlock.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return getBlock.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
}
