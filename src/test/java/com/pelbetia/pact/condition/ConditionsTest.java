/*
 * Decodes each PactCondition type from JSON and tests it on a player standing in the host's
 * overworld. Between checks the tests change blocks, weather, time, biome, light and health. holds
 * does both steps and throws on a decode error, while the range and unknown-type cases read the
 * DataResult instead. Each instance moves the player 100 blocks further along x, so placed blocks
 * and biome changes stay in that test's column.
 */
package com.pelbetia.pact.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.pelbetia.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Each condition type's branches, decoded from data and tested on a player in the host's world. */
class ConditionsTest {

    private static int nextX = 1000;

    private final ServerPlayer player = TestWorld.player();
    private final ServerLevel level = TestWorld.overworld();
    private final BlockPos feet;

    ConditionsTest() {
        nextX += 100;
        player.setPos(nextX + 0.5, 64, 0.5);
        // Read once after moving, so every check below works on the block at the player's feet in
        // this column.
        feet = player.blockPosition();
    }

    private boolean holds(String json) {
        return PactCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow().test(player);
    }

    @Test
    void compositionNotAllOfAnyOf() {
        // Unknown fields are ignored. An empty all_of holds and an empty any_of does not, as for
        // an empty conjunction and disjunction.
        assertTrue(holds("{\"type\": \"pelbetia:always\", \"ignored\": 1}"));
        assertFalse(holds("{\"type\": \"pelbetia:not\", \"value\": {\"type\": \"pelbetia:always\"}}"));
        assertTrue(holds("{\"type\": \"pelbetia:all_of\", \"values\": []}"));
        assertFalse(holds("{\"type\": \"pelbetia:any_of\", \"values\": []}"));
        assertFalse(holds("{\"type\": \"pelbetia:all_of\", \"values\": [{\"type\": \"pelbetia:always\"},"
                + " {\"type\": \"pelbetia:not\", \"value\": {\"type\": \"pelbetia:always\"}}]}"));
    }

    @Test
    void fluidAtFeetOrHead() {
        String water = "{\"type\": \"pelbetia:in_fluid\", \"fluid\": \"minecraft:water\"}";
        assertFalse(holds(water));
        // Water one block above the feet, at head height, is enough for in_fluid to hold.
        level.setBlockAndUpdate(feet.above(), Blocks.WATER.defaultBlockState());
        assertTrue(holds(water));
        assertFalse(holds("{\"type\": \"pelbetia:in_fluid\", \"fluid\": \"minecraft:lava\"}"));
    }

    @Test
    void weatherRainOrThunder() {
        String rain = "{\"type\": \"pelbetia:weather\"}";
        String thunder = "{\"type\": \"pelbetia:weather\", \"thunder\": true}";
        assertFalse(holds(rain));
        // The first weather switch satisfies the plain form but not the thunder form.
        level.setWeather(true, false);
        assertTrue(holds(rain));
        assertFalse(holds(thunder));
        // In a desert biome the plain form fails under the same weather, while the second switch
        // still satisfies the thunder form there.
        level.setBiome(feet, ResourceLocation.withDefaultNamespace("desert"));
        assertFalse(holds(rain));
        level.setWeather(false, true);
        assertTrue(holds(thunder));
    }

    @Test
    void dimensionNearBlockAndLight() {
        assertTrue(holds("{\"type\": \"pelbetia:in_dimension\", \"dimension\": \"minecraft:overworld\"}"));
        assertFalse(holds("{\"type\": \"pelbetia:in_dimension\", \"dimension\": \"" + Level.NETHER.location() + "\"}"));
        String campfire = "{\"type\": \"pelbetia:near_block\", \"block\": \"minecraft:campfires\", \"radius\": 3}";
        // The campfire sits four blocks above the feet. That is outside radius 3 but within the
        // default radius; a radius of 33 is rejected when decoding.
        level.setBlockAndUpdate(feet.above().above().above().above(), Blocks.CAMPFIRE.defaultBlockState());
        assertFalse(holds(campfire));
        assertTrue(holds("{\"type\": \"pelbetia:near_block\", \"block\": \"minecraft:campfires\"}"));
        assertTrue(PactCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"type\": \"pelbetia:near_block\", \"block\": \"minecraft:campfires\", \"radius\": 33}")).isError());
        String dark = "{\"type\": \"pelbetia:light_level\", \"max\": 4}";
        assertFalse(holds(dark));
        // Day time 14000 makes the spot dark enough for max 4, and block light 12 at the feet
        // lifts the level above it again.
        level.setDayTime(14000);
        assertTrue(holds(dark));
        level.setBlockLight(feet, 12);
        assertFalse(holds(dark));
        // A min above the max can never hold.
        assertFalse(holds("{\"type\": \"pelbetia:light_level\", \"min\": 9, \"max\": 3}"));
    }

    @Test
    void heightDaytimeHealthAndBiome() {
        // The player stands at y 64, so min 64 holds, which shows min is inclusive, and max 63
        // fails.
        assertTrue(holds("{\"type\": \"pelbetia:y_level\", \"min\": 64}"));
        assertFalse(holds("{\"type\": \"pelbetia:y_level\", \"max\": 63}"));
        assertTrue(holds("{\"type\": \"pelbetia:daytime\"}"));
        level.setDayTime(13000);
        assertTrue(holds("{\"type\": \"pelbetia:daytime\", \"night\": true}"));
        // 0.3 of a player's 20 max health is 6: health 7 does not satisfy the condition and 6
        // does.
        String wounded = "{\"type\": \"pelbetia:health_below\", \"fraction\": 0.3}";
        player.setHealth(7);
        assertFalse(holds(wounded));
        player.setHealth(6);
        assertTrue(holds(wounded));
        // is_mountain is a biome tag, and jagged_peaks belongs to it.
        String mountain = "{\"type\": \"pelbetia:in_biome\", \"biome\": \"minecraft:is_mountain\"}";
        assertFalse(holds(mountain));
        level.setBiome(feet, ResourceLocation.withDefaultNamespace("jagged_peaks"));
        assertTrue(holds(mountain));
    }

    @Test
    void unknownTypeFailsToDecode() {
        // An unknown type fails with a message naming the type.
        assertEquals("Unknown pact condition type: pelbetia:moonlight", PactCondition.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"type\": \"pelbetia:moonlight\"}")).error().orElseThrow().message());
    }
}
