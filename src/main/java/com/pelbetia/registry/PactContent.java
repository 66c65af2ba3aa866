/*
 * Declares the altar block, its block item, three more items and one creative tab through deferred
 * registers, and binds all three registers to the mod bus in register(). Each object is built
 * lazily by its supplier, so get() on any holder is valid only after registration has run. The tab
 * reads its contents from the item holders and from the spirit registry lookup each time its
 * display items are built.
 */
package com.pelbetia.registry;

import com.pelbetia.PelbeTia;
import com.pelbetia.block.PactAltarBlock;
import com.pelbetia.item.ContractItem;
import com.pelbetia.item.SpiritSigilItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Blocks, items and the creative tab. */
public final class PactContent {

    /**
     * All three registers use the "pelbetia" namespace, so registry names below become
     * pelbetia:<name>.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pelbetia");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pelbetia");
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "pelbetia");

    /**
     * Hardness 3.0 and blast resistance 9.0. It drops only when mined with the correct tool, and
     * it gives light level 3 in every block state.
     */
    public static final DeferredBlock<Block> PACT_ALTAR = BLOCKS.register(
            "pact_altar",
            () -> new PactAltarBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(3.0f, 9.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.DEEPSLATE_BRICKS)
                    .lightLevel(state -> 3)));
    /**
     * Static fields initialize top to bottom, so PACT_ALTAR must stay above this line or the block
     * item would get a null holder. The item uses the same name, pact_altar, as the block.
     */
    public static final DeferredItem<BlockItem> PACT_ALTAR_ITEM = ITEMS.registerSimpleBlockItem("pact_altar", PACT_ALTAR);

    /**
     * Stacks to one, and the dropped item does not burn in fire or lava.
     */
    public static final DeferredItem<Item> CONTRACT = ITEMS.register(
            "contract",
            () -> new ContractItem(new Item.Properties().stacksTo(1).fireResistant()));

    public static final DeferredItem<Item> SPIRIT_SIGIL = ITEMS.register(
            "spirit_sigil",
            () -> new SpiritSigilItem(new Item.Properties().stacksTo(16)));

    public static final DeferredItem<Item> SEVERANCE_CATALYST = ITEMS.register(
            "severance_catalyst",
            () -> new Item(new Item.Properties().stacksTo(16)));

    /**
     * The icon supplier runs only when the tab is drawn, which is after CONTRACT has been
     * registered.
     */
    public static final Supplier<CreativeModeTab> TAB = TABS.register("pelbetia", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.pelbetia"))
            .icon(() -> new ItemStack(CONTRACT.get()))
            .displayItems((params, output) -> {
                // These three come first, in this order. If the spirit registry lookup is absent,
                // they are the tab's only entries.
                output.accept(PACT_ALTAR_ITEM.get());
                output.accept(CONTRACT.get());
                output.accept(SEVERANCE_CATALYST.get());

                // One sigil per spirit in the registry, so datapack spirits show up here on their own.
                params.holders().lookup(PactRegistries.SPIRIT).ifPresent(spirits ->
                        spirits.listElementIds().forEach(key ->
                                output.accept(SpiritSigilItem.forSpirit(key.location()))));
            })
            .build());

    /**
     * Call this once, on the mod bus. Each register then adds its entries when that registry's
     * registration runs.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TABS.register(modBus);
    }

    /**
     * Shorthand with the same result as PelbeTia.id(path).
     */
    public static ResourceLocation id(String path) {
        return PelbeTia.id(path);
    }

    private PactContent() {
    }
}
