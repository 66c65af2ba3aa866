/*
 * Checks the descent spells end to end and the texture blending behind their aura. The first test
 * forms two pacts at full trust and casts both descents. It then inspects the effects, the
 * server's particle lines, the rendered player and an advancement. The second test calls
 * DescentAuraBlend.of directly on sheets from the pelbetiatest namespace and reads the resulting
 * pixels.
 */
package com.pelbetia.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbetia.PelbeTia;
import com.pelbetia.TestWorld;
import com.pelbetia.client.DescentAuraBlend;
import com.pelbetia.registry.PactEffects;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

import standin.ClientHost;

/** Job 24: the descents, their burst and aura particles, and the aura layer blended on the player. */
class DescentTest {

    private static ResourceLocation sheet(String name) {
        return ResourceLocation.fromNamespaceAndPath("pelbetiatest", "textures/" + name + ".png");
    }

    /**
     * Reads pixel (x, 0); the cast requires the texture to be a DynamicTexture.
     */
    private static int pixel(ResourceLocation texture, int x) {
        return ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(texture)).getPixels().getPixelRGBA(x, 0);
    }

    @Test
    void descentsMarkTheCasterAndTwoBlendTheirAuraSheets() {
        ServerPlayer player = TestWorld.player();
        for (String spirit : List.of("ember", "thirst")) {
            // Forms the pact, then adds 1000 trust, the top tier threshold.
            TestWorld.HOST.command(player, "/pelbetia pact form pelbetia:" + spirit);
            TestWorld.HOST.command(player, "/pelbetia trust pelbetia:" + spirit + " add 1000");
        }
        assertTrue(TestWorld.HOST.cast(player, "pelbetia:ember_descent", 1));
        // 6000 ticks is five minutes at 20 ticks per second, and fire resistance lasts exactly as
        // long as the descent effect.
        assertEquals(6000, player.getEffect(PactEffects.EMBER_DESCENT).getDuration());
        assertEquals(6000, player.getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
        // The cast sends a 60-particle enchant burst at once, while the dust aura appears only
        // after a tick.
        assertTrue(TestWorld.overworld().sent.contains("particle minecraft:enchant x60 at (0.50, 65.00, 0.50)"));
        TestWorld.HOST.tick();
        assertTrue(TestWorld.overworld().sent.contains("particle minecraft:dust x4 at (0.50, 65.00, 0.50)"));
        assertTrue(ClientHost.renderPlayer(player).stream().anyMatch(line ->
                line.contains("energy_swirl pelbetia:textures/entity/descent/ember.png")));

        assertTrue(TestWorld.HOST.cast(player, "pelbetia:thirst_descent", 1));
        List<String> draws = ClientHost.renderPlayer(player);
        // With two descents active, the aura drawn is a blended texture instead of a single sheet.
        assertTrue(draws.stream().anyMatch(line -> line.contains("energy_swirl pelbetia:descent_blend_3")), draws.toString());
        // Twenty ticks with both descents active; afterwards the player must have double_descent.
        for (int i = 0; i < 20; i++) {
            TestWorld.HOST.tick();
        }
        assertTrue(player.getAdvancements().completed.contains(PelbeTia.id("double_descent")));
    }

    @Test
    void blendIsAlphaWeightedAndFallsBackOnOneSheetOrMismatchedSizes() {
        // One sheet comes back unchanged. Two sheets give pelbetia:descent_blend_ followed by the
        // first argument.
        assertEquals(sheet("red"), DescentAuraBlend.of(1, List.of(sheet("red"))));
        ResourceLocation blend = DescentAuraBlend.of(5, List.of(sheet("red"), sheet("blue")));
        assertEquals(PelbeTia.id("descent_blend_5"), blend);
        assertEquals(0xFF320064, pixel(blend, 0));
        assertEquals(0x7F0000C8, pixel(blend, 1));
        // Swapping the sheet order returns the same id.
        assertEquals(blend, DescentAuraBlend.of(5, List.of(sheet("blue"), sheet("red"))));
        // A size mismatch or a missing texture falls back to the first sheet of the list in both
        // checked cases.
        assertEquals(sheet("red"), DescentAuraBlend.of(6, List.of(sheet("red"), sheet("small"))));
        assertEquals(sheet("blue"), DescentAuraBlend.of(10, List.of(sheet("blue"), sheet("missing"))));
    }
}
