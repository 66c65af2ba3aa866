/*
 * Checks the mod's creative tab contents and the names and tooltips of Spirit Sigils, reading
 * every component as a plain string.
 */
package com.pelbetia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbetia.PelbeTia;
import com.pelbetia.TestWorld;
import com.pelbetia.registry.PactContent;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Jobs 13 and 14: the creative tab and the sigils' names and tooltips. */
class PactItemsTest {

    /**
     * Builds the full tooltip with an empty context and the normal, non-advanced flag. The first
     * line is the item's name.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, TestWorld.player(), TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void creativeTabListsTheFixedItemsThenOneSigilPerSpirit() {
        // The fixed items come first, then one sigil per loaded spirit, ordered alphabetically by
        // spirit.
        List<String> names = TestWorld.HOST.tabItems(PelbeTia.id("pelbetia")).stream()
                .map(stack -> stack.getHoverName().getString()).toList();
        assertEquals(List.of("Pact Altar", "Contract", "Severance Catalyst",
                "Sigil of Dawn", "Sigil of Ember", "Sigil of Hush", "Sigil of Thirst"), names);
    }

    @Test
    void sigilsAreNamedAndDescribedByTheirSpirit() {
        // An attuned sigil shows its spirit's name; a blank one shows "Blank" in the same line.
        assertEquals(List.of("Sigil of Thirst", "Thirst", "Use on a Pact Altar."),
                tooltip(SpiritSigilItem.forSpirit(TestWorld.spirit("thirst"))));
        assertEquals(List.of("Spirit Sigil", "Blank", "Use on a Pact Altar."),
                tooltip(new ItemStack(PactContent.SPIRIT_SIGIL.get())));
        // A spirit id with no lang entry shows its raw translation key, built from the namespace
        // and the path.
        assertEquals("spirit.other.thing.sigil", SpiritSigilItem.forSpirit(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("other", "thing")).getHoverName().getString());
    }
}
