/*
 * Runs the /pelbetia commands through the host as an operator player and checks the exact lines
 * they send back. It covers spirit listing, status, forming and breaking pacts, changing trust,
 * tab completion and the permission level needed. Each test gets a fresh player, so pact slots and
 * trust start empty, while the spirits loaded once at boot are shared.
 */
package com.pelbetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 7: the /pelbetia commands as an operator player types them. */
class PactCommandsTest {

    /**
     * JUnit creates one instance per test method, so each test gets a new player with no pacts.
     */
    private final ServerPlayer player = TestWorld.player();

    private List<String> run(String line) {
        // Returns the lines the command sent back to the player, in the order they were sent.
        return TestWorld.HOST.command(player, line);
    }

    @Test
    void spiritListShowsEveryLoadedSpirit() {
        List<String> out = run("/pelbetia spirit list");
        // The output is a header plus one line per spirit, so four spirits give five lines.
        assertEquals("Loaded spirits (4):", out.get(0));
        assertTrue(out.contains("  pelbetia:ember  school=irons_spellbooks:fire  constraints=2  affinities=2"), out.toString());
        assertEquals(5, out.size());
    }

    @Test
    void statusListsNothingBeforeAnyPact() {
        assertEquals(List.of("Pacts 0/1", "  (none)"), run("/pelbetia status"));
    }

    @Test
    void formTakesTheOnlySlotThenRefusesAnother() {
        // A new player has one slot, so a second form is refused. An unknown spirit id gets its
        // own message.
        assertEquals(List.of("Pact formed with pelbetia:ember"), run("/pelbetia pact form pelbetia:ember"));
        assertEquals(List.of("! No free pact slot."), run("/pelbetia pact form pelbetia:dawn"));
        assertEquals(List.of("! No such spirit: pelbetia:nobody"), run("/pelbetia pact form pelbetia:nobody"));
        assertEquals(List.of("Pacts 1/1",
                "  pelbetia:ember  ACTIVE  trust=0.0/1000  tier=contract  violations=0  severances=0"), run("/pelbetia status"));
    }

    @Test
    void breakSeversAndLowersTheCap() {
        run("/pelbetia pact form pelbetia:thirst");
        run("/pelbetia trust pelbetia:thirst add 300");
        // Breaking a pact that held 300 trust lowers that spirit's cap from 1000 to 800, resets
        // its trust to zero and leaves it inactive.
        assertEquals(List.of("Pact with pelbetia:thirst severed. Trust cap is now 800"), run("/pelbetia pact break pelbetia:thirst"));
        assertEquals(List.of("pelbetia:thirst  trust=0.00/800  tier=contract  active=false"), run("/pelbetia trust pelbetia:thirst get"));
    }

    @Test
    void trustAddIsClampedToTheCapAndToZero() {
        run("/pelbetia pact form pelbetia:dawn");
        // Adding 460.5 lands in resonance. Adding 5000 clamps trust at the 1000 cap (descent), and
        // subtracting 2000 clamps it at zero.
        assertEquals(List.of("pelbetia:dawn  trust=460.50/1000  tier=resonance"), run("/pelbetia trust pelbetia:dawn add 460.5"));
        assertEquals(List.of("pelbetia:dawn  trust=1000.00/1000  tier=descent"), run("/pelbetia trust pelbetia:dawn add 5000"));
        assertEquals(List.of("pelbetia:dawn  trust=0.00/1000  tier=contract"), run("/pelbetia trust pelbetia:dawn add -2000"));
        // Resonance grants a second slot, descent a third.
        run("/pelbetia trust pelbetia:dawn add 1000");
        assertEquals("Pacts 1/3", run("/pelbetia status").get(0));
    }

    @Test
    void spiritArgumentsSuggestTheLoadedSpirits() {
        var dispatcher = TestWorld.HOST.server.getCommands().getDispatcher();
        // Suggestions are requested without the leading slash, and "pa" completes only to pact.
        assertEquals(List.of("pact"), dispatcher.getCompletionSuggestions("pelbetia pa", player.createCommandSourceStack()));
        assertEquals(List.of("pelbetia:ember"),
                dispatcher.getCompletionSuggestions("pelbetia trust em", player.createCommandSourceStack()));
        // With four loaded spirits, an empty spirit argument gets four suggestions.
        assertEquals(4, dispatcher.getCompletionSuggestions("pelbetia pact form ", player.createCommandSourceStack()).size());
    }

    @Test
    void commandsNeedOperatorLevelTwo() {
        // A level-0 player cannot see the command, so the dispatcher reports it as unknown at
        // position 0.
        ServerPlayer guest = TestWorld.HOST.login(0);
        assertEquals(List.of("! Unknown command at position 0: <--[HERE]"), TestWorld.HOST.command(guest, "/pelbetia status"));
    }
}
