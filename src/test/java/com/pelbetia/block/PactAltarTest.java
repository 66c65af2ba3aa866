/*
 * Drives the Pact Altar through real block uses. Each test places a fresh altar, sets the player's
 * two hands through use, and checks the returned InteractionResult. It also checks the chat,
 * action bar, inventory and command output that follow. Refusals are read through
 * lastRedActionBar, which also demands the red style. bindEmber is the shared setup that lets
 * Ember answer and strikes the pact, so tests that need a bound pact call it first. Instances
 * share only the static nextX counter, which gives each test its own column.
 */
package com.pelbetia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbetia.TestWorld;
import com.pelbetia.item.SpiritSigilItem;
import com.pelbetia.registry.PactContent;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.ClientHost;

/** Jobs 8 to 12: a player's main-hand use of the Pact Altar, the offhand holding token, Contract or catalyst. */
class PactAltarTest {

    /**
     * Drops by 100 per instance, and JUnit by default builds a new instance for each test method.
     * So the first test runs at x = -1100, the next at -1200, and blocks a test places, such as
     * the altar or campfire, sit in its own column.
     */
    private static int nextX = -1000;

    private final ServerPlayer player = TestWorld.player();
    private final BlockPos altar;

    /**
     * Puts the player at the centre of the column's block and the altar two blocks further along
     * x, at the same height.
     */
    PactAltarTest() {
        nextX -= 100;
        player.setPos(nextX + 0.5, 64, 0.5);
        altar = new BlockPos(nextX + 2, 64, 0);
        TestWorld.overworld().setBlockAndUpdate(altar, PactContent.PACT_ALTAR.get().defaultBlockState());
    }

    /**
     * Sets both hands, then uses the altar with the main hand through the host; a null offhand
     * becomes an empty stack. The main stack object itself goes into the hand, so tests read its
     * count afterwards to see what was consumed.
     */
    private InteractionResult use(ItemStack main, ItemLike offhand) {
        player.setItemInHand(InteractionHand.MAIN_HAND, main);
        player.setItemInHand(InteractionHand.OFF_HAND, offhand == null ? ItemStack.EMPTY : new ItemStack(offhand));
        return TestWorld.HOST.useBlock(player, altar);
    }

    private String lastRedActionBar() {
        // Takes the newest action-bar message and fails the test unless it carries the red style.
        Component last = player.actionBar.get(player.actionBar.size() - 1);
        assertTrue(((MutableComponent) last).getStyles().contains(ChatFormatting.RED), last.getString());
        return last.getString();
    }

    private void bindEmber() {
        // The campfire above the altar is what lets Ember answer at this altar; without it the
        // same use fails with "Ember will not answer here."
        TestWorld.overworld().setBlockAndUpdate(altar.above(), Blocks.CAMPFIRE.defaultBlockState());
        assertEquals(InteractionResult.CONSUME, use(SpiritSigilItem.forSpirit(TestWorld.spirit("ember")), PactContent.CONTRACT.get()));
    }

    @Test
    void blankSigilAndTokenBecomeAnAttunedSigil() {
        ItemStack blank = new ItemStack(PactContent.SPIRIT_SIGIL.get(), 2);
        // Two blanks with blaze powder in the offhand: one blank and the powder are used up.
        assertEquals(InteractionResult.CONSUME, use(blank, Items.BLAZE_POWDER));
        assertEquals(1, blank.getCount());
        assertTrue(player.getOffhandItem().isEmpty());
        // The remaining blank stays in the selected slot, so the attuned sigil is expected in
        // inventory slot 1.
        assertEquals(Optional.of(TestWorld.spirit("ember")), SpiritSigilItem.spiritOf(player.getInventory().items.get(1)));
        assertEquals("The sigil is attuned to Ember.", player.chat.get(0).getString());
        assertTrue(TestWorld.overworld().sent.stream().anyMatch(line -> line.startsWith("sound minecraft:block.amethyst_block.chime")));
    }

    @Test
    void attunedSigilWithContractBindsWhereTheAffinityHolds() {
        ItemStack sigil = SpiritSigilItem.forSpirit(TestWorld.spirit("ember"));
        // Before bindEmber adds the campfire, the same sigil and Contract are refused.
        assertEquals(InteractionResult.FAIL, use(sigil, PactContent.CONTRACT.get()));
        assertEquals("Ember will not answer here.", lastRedActionBar());
        bindEmber();
        assertEquals("A pact is struck with Ember.", player.chat.get(0).getString());
        // One active pact out of one slot.
        assertEquals("Pacts 1/1", TestWorld.HOST.command(player, "/pelbetia status").get(0));
    }

    @Test
    void catalystSeversAnActivePactAndShowsTheCap() {
        bindEmber();
        assertEquals(InteractionResult.CONSUME,
                use(SpiritSigilItem.forSpirit(TestWorld.spirit("ember")), PactContent.SEVERANCE_CATALYST.get()));
        // One severance lowers the cap from 1000 to 800, matching TrustMath.cap(1) in
        // TrustRulesTest.
        assertEquals("The pact with Ember is severed. Its trust can now reach 800.",
                player.chat.get(player.chat.size() - 1).getString());
        assertTrue(player.getOffhandItem().isEmpty());
    }

    @Test
    void offeringIsAcceptedThenRefusedUntilTheCooldownEnds() {
        bindEmber();
        ItemStack powder = new ItemStack(Items.BLAZE_POWDER, 2);
        // Blaze powder in the main hand with nothing in the offhand is an offering to the bound
        // spirit. One of the two is taken and trust rises from 0 by the default offering of 50.
        assertEquals(InteractionResult.CONSUME, use(powder, null));
        assertEquals(1, powder.getCount());
        assertEquals("Ember accepts the offering.", player.actionBar.get(0).getString());
        assertEquals("pelbetia:ember  trust=50.00/1000  tier=contract  active=true",
                TestWorld.HOST.command(player, "/pelbetia trust pelbetia:ember get").get(0));
        // Advance one day of 24000 ticks. With the default 3-day cooldown, 3 - 1 = 2 days remain,
        // and the refused offering leaves the count at 1.
        TestWorld.overworld().setDayTime(TestWorld.overworld().getDayTime() + 24000);
        assertEquals(InteractionResult.FAIL, use(powder, null));
        assertEquals("The spirit will accept another offering in 2 day(s).", lastRedActionBar());
        assertEquals(1, powder.getCount());
    }

    @Test
    void anythingElseOpensThePactScreenWithOneRowPerPact() {
        bindEmber();
        // A fresh pact starts at 0 trust, so this puts it at 200. That is past the 150 threshold,
        // so the next tier shown is the one at 450.
        TestWorld.HOST.command(player, "/pelbetia trust pelbetia:ember add 200");
        // An empty main hand with no offhand item falls through to opening the pact screen.
        assertEquals(InteractionResult.CONSUME, use(ItemStack.EMPTY, null));
        // Each draw call made while rendering the open screen comes back as a text line.
        List<String> draws = ClientHost.renderScreen();
        assertTrue(Minecraft.getInstance().screen.getTitle().getString().equals("Pacts"));
        assertTrue(draws.stream().anyMatch(d -> d.contains("\"Ember\"")), draws.toString());
        assertTrue(draws.stream().anyMatch(d -> d.contains("\"Trust\"")), draws.toString());
        assertTrue(draws.stream().anyMatch(d -> d.contains("\"200 / 1000\"")), draws.toString());
        assertTrue(draws.stream().anyMatch(d -> d.contains("\"Next: Resonance at 450 trust\"")), draws.toString());
        assertTrue(draws.stream().anyMatch(d -> d.startsWith("blit pelbetia:textures/gui/bar_fill.png")), draws.toString());
    }

    @Test
    void failedAttemptsShowARedMessageAndConsumeNothing() {
        ItemStack blank = new ItemStack(PactContent.SPIRIT_SIGIL.get());
        // The refusals below run in turn: a blank sigil without a valid offering, a spirit id that
        // is not registered, a spirit with no Contract, a second spirit once the single slot is
        // taken, and a bound spirit without a catalyst.
        assertEquals(InteractionResult.FAIL, use(blank, null));
        assertEquals("The sigil is blank: hold a spirit's offering in your other hand.", lastRedActionBar());
        assertEquals(InteractionResult.FAIL, use(blank, Items.STICK));
        assertEquals("The sigil is blank: hold a spirit's offering in your other hand.", lastRedActionBar());
        assertEquals(InteractionResult.FAIL, use(SpiritSigilItem.forSpirit(TestWorld.spirit("gone")), null));
        assertEquals("This sigil's spirit no longer answers.", lastRedActionBar());
        assertEquals(InteractionResult.FAIL, use(SpiritSigilItem.forSpirit(TestWorld.spirit("ember")), null));
        assertEquals("Hold a Contract in your other hand to bind a pact.", lastRedActionBar());
        bindEmber();
        assertEquals(InteractionResult.FAIL, use(SpiritSigilItem.forSpirit(TestWorld.spirit("dawn")), PactContent.CONTRACT.get()));
        assertEquals("All 1 pact slots are bound.", lastRedActionBar());
        assertEquals(InteractionResult.FAIL, use(SpiritSigilItem.forSpirit(TestWorld.spirit("ember")), Items.STICK));
        assertEquals("Hold a Severance Catalyst in your other hand to sever this pact.", lastRedActionBar());
        // The blank used twice still holds one item, so failed uses consume nothing.
        assertEquals(1, blank.getCount());
    }
}
