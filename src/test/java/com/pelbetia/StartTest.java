/*
 * Runs the program's Start entry point in a separate JVM, feeds it scripted lines on standard
 * input, and checks its combined output and exit code. One test checks the spirits reported at
 * start and two commands. Another writes a spirit with an unknown condition type into a temporary
 * data pack and expects exit code 1 naming the file. The third drives host actions at an altar
 * where two spirits claim the same offering.
 */
package com.pelbetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 2 through the start, as the README runs it. */
class StartTest {

    private static Process start(String input, String... args) throws IOException {
        // The child uses this JVM's java executable and class path, so it sees the same compiled
        // classes.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Start"));
        command.addAll(List.of(args));
        // Standard error is merged into standard output, so one read captures all the child
        // prints.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the child end of input after the scripted lines, so it can finish
        // instead of waiting for more.
        process.getOutputStream().close();
        return process;
    }

    @Test
    void startReportsSpiritsAndRunsCommands() throws Exception {
        Process process = start("/pelbetia pact form pelbetia:ember\n/pelbetia status\n");
        // All output is read before waitFor, so a full pipe cannot stall the child.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The output is passed as the failure message, so a failed assertion shows what the
        // process printed.
        assertEquals(0, process.waitFor(), out);
        assertTrue(out.contains("particle irons_spellbooks:embers -> FALLBACK to vanilla"), out);
        assertTrue(out.contains("Loaded 4 spirit(s):"), out);
        for (String spirit : new String[]{"ember -> school=irons_spellbooks:fire", "thirst -> school=irons_spellbooks:blood",
                "hush -> school=irons_spellbooks:eldritch", "dawn -> school=irons_spellbooks:holy"}) {
            assertTrue(out.contains("pelbetia:" + spirit), spirit);
        }
        assertTrue(out.contains("Pact formed with pelbetia:ember"), out);
        assertTrue(out.contains("pelbetia:ember  ACTIVE  trust=0.0/1000  tier=contract"), out);
    }

    @Test
    void brokenSpiritFailsTheStartNamingFileAndMessage(@TempDir Path pack) throws Exception {
        // The spirit folder sits under the namespace test, so broken.json loads as test:broken.
        Path dir = Files.createDirectories(pack.resolve("data/test/pelbetia/spirit"));
        Files.writeString(dir.resolve("broken.json"), "{\"school\": \"irons_spellbooks:fire\", \"affinities\": "
                + "[{\"when\": {\"type\": \"pelbetia:moonlight\"}}]}");
        // The pack directory is passed to Start as its argument, with no commands on input.
        Process process = start("", pack.toString());
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, process.waitFor(), out);
        assertTrue(out.contains("test:broken"), out);
        assertTrue(out.contains("Unknown pact condition type: pelbetia:moonlight"), out);
    }

    @Test
    void hostActionsReachTheAltarAndATokenTwoSpiritsClaimIsRefused(@TempDir Path pack) throws Exception {
        Path dir = Files.createDirectories(pack.resolve("data/test/pelbetia/spirit"));
        for (String name : new String[]{"a", "b"}) {
            // Spirits a and b both name a stick as their offering. Together with the four built-in
            // spirits, six are loaded.
            Files.writeString(dir.resolve(name + ".json"), "{\"school\": \"x:y\", \"offering\": {\"item\": \"minecraft:stick\"}}");
        }
        // Lines starting with @ are host actions: place the altar, put a sigil in the main hand
        // and a stick in the offhand, then use the altar at the same position.
        Process process = start("@place pelbetia:pact_altar 2 64 0\n@hold main pelbetia:spirit_sigil\n"
                + "@hold off minecraft:stick\n@use 2 64 0\n", pack.toString());
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        assertTrue(out.contains("Loaded 6 spirit(s):"), out);
        assertTrue(out.contains("[action bar, red] More than one spirit claims that offering."), out);
        // The refused use returns FAIL and leaves the single sigil in the main hand.
        assertTrue(out.contains("use: FAIL, main hand: Spirit Sigil x1, offhand: x1"), out);
    }
}
