package com.pelbetia.item;

import com.pelbetia.registry.PactComponents;
import com.pelbetia.registry.PactContent;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;

/**
 * A sigil inscribed with a spirit. The spirit id is baked into the stack as a data component.
 */
public class SpiritSigilItem extends Item {

    public SpiritSigilItem(Properties properties) {
        super(properties);
    }

    /** A sigil inscribed with the given spirit. */
    public static ItemStack forSpirit(ResourceLocation spirit) {
        ItemStack stack = new ItemStack(PactContent.SPIRIT_SIGIL.get());
        stack.set(PactComponents.SPIRIT.get(), spirit);
        return stack;
    }

    /**
     * Empty for a blank sigil, meaning one whose stack has no spirit component.
     */
    public static Optional<ResourceLocation> spiritOf(ItemStack stack) {
        return Optional.ofNullable(stack.get(PactComponents.SPIRIT.get()));
    }

    @Override
    public Component getName(ItemStack stack) {
        // An inscribed sigil is named by the spirit key plus ".sigil": pelbetia:ember gives
        // "spirit.pelbetia.ember.sigil". A blank sigil keeps the item's own name.
        return spiritOf(stack)
                .<Component>map(spirit -> Component.translatable(descriptionId(spirit) + ".sigil"))
                .orElseGet(() -> super.getName(stack));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        spiritOf(stack).ifPresentOrElse(
                spirit -> tooltip.add(Component.translatable(descriptionId(spirit))
                        .withStyle(ChatFormatting.DARK_GRAY)),
                () -> tooltip.add(Component.translatable("tooltip.pelbetia.sigil_blank")
                        .withStyle(ChatFormatting.RED)));
        // The usage hint is added to blank and inscribed sigils alike, below the spirit or blank
        // line.
        tooltip.add(Component.translatable("tooltip.pelbetia.sigil_use")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Translation key of a spirit: {@code spirit.<namespace>.<path>}. */
    public static String descriptionId(ResourceLocation spirit) {
        return "spirit." + spirit.getNamespace() + "." + spirit.getPath();
    }
}
