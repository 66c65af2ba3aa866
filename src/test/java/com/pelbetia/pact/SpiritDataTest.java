/*
 * Checks spirit data in two ways: the four spirits loaded into the server's spirit registry, and
 * Spirit.CODEC decoding hand-written JSON through decode. decode returns the DataResult rather
 * than throwing, so a test can read either the value or the error message.
 */
package com.pelbetia.pact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.pelbetia.TestWorld;
import com.pelbetia.registry.PactEffects;
import com.pelbetia.registry.PactRegistries;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.junit.jupiter.api.Test;

/** Job 2: the shipped spirits as loaded, and Spirit.CODEC's defaults and errors. */
class SpiritDataTest {

    /** Data names vanilla and mod registry entries, so the host must have booted. */
    private static final Object BOOTED = TestWorld.HOST;

    /**
     * Parses the JSON text into a tree, then decodes it with Spirit.CODEC without unwrapping the
     * result.
     */
    private static DataResult<Spirit> decode(String json) {
        return Spirit.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    @Test
    void fourSpiritsAreLoadedEachWithItsSpells() {
        Registry<Spirit> spirits = TestWorld.HOST.server.registryAccess().registryOrThrow(PactRegistries.SPIRIT);
        // Maps each spirit to its resonance spell. Each spirit's descent spell is its own name
        // plus _descent, and both spell ids must also resolve in Iron's spell registry.
        Map<String, String> spells = Map.of("ember", "ember_leap", "thirst", "hemorrhage", "hush", "erasure", "dawn", "oathlight");
        assertEquals(4, spirits.size());
        spells.forEach((name, resonance) -> {
            Spirit spirit = spirits.get(TestWorld.spirit(name));
            assertEquals(Optional.of(TestWorld.spirit(resonance)), spirit.resonanceSpell());
            assertEquals(Optional.of(TestWorld.spirit(name + "_descent")), spirit.descentSpell());
            assertNotNull(SpellRegistry.getSpell(spirit.resonanceSpell().get()));
            assertNotNull(SpellRegistry.getSpell(spirit.descentSpell().get()));
        });
        // Only Thirst is checked for an on-hit effect: bleed, starting at the TRUST tier.
        Spirit.OnHit onHit = spirits.get(TestWorld.spirit("thirst")).onHit().orElseThrow();
        assertEquals(PactEffects.BLEED.value(), onHit.effect().value());
        assertEquals(SpiritTier.TRUST, onHit.minTier());
    }

    @Test
    void onlySchoolIsRequiredAndTheRestDefaults() {
        // The JSON gives school plus the bare minimum of each optional part, so every value
        // asserted below is a codec default. The defaults are 2 trust per minute, a 50-trust
        // offering every 3 days, the ADD_MULTIPLIED_BASE operation for bonuses, and an OnHit of
        // 120, 5 and the CONTRACT tier.
        Spirit spirit = decode("{\"school\": \"irons_spellbooks:fire\", \"offering\": {\"item\": \"minecraft:beef\"},"
                + " \"affinities\": [{\"when\": {\"type\": \"pelbetia:always\"}}],"
                + " \"bonuses\": {\"trust\": [{\"attribute\": \"minecraft:generic.luck\", \"amount\": 1}]},"
                + " \"on_hit\": {\"effect\": \"pelbetia:bleed\"}}").getOrThrow();
        // Missing constraints decode as an empty list rather than an absent value, and a missing
        // resonance spell as Optional.empty.
        assertEquals(List.of(), spirit.constraints());
        assertEquals(2f, spirit.affinities().get(0).trustPerMinute());
        assertEquals(50, spirit.offering().get().trust());
        assertEquals(3, spirit.offering().get().cooldownDays());
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_BASE, spirit.bonuses().get(SpiritTier.TRUST).get(0).operation());
        assertEquals(new Spirit.OnHit(spirit.onHit().get().effect(), 120, 5, SpiritTier.CONTRACT), spirit.onHit().get());
        assertEquals(Optional.empty(), spirit.resonanceSpell());
    }

    @Test
    void badValuesFailWithTheCodecsMessage() {
        // A missing school yields the codec's exact message. The later cases only check that the
        // message contains the violated range or the unknown id.
        assertEquals("No key school in {}", decode("{}").error().orElseThrow().message());
        String heal = "{\"school\": \"a:b\", \"constraints\": [{\"when\": {\"type\": \"pelbetia:always\"},"
                + " \"by_tier\": {\"contract\": {\"heal_multiplier\": 2}}}]}";
        // heal_multiplier must lie in [0, 1], so 2 fails.
        assertTrue(decode(heal).error().orElseThrow().message().contains("Value 2.0 outside of range [0.0:1.0]"));
        String cooldown = "{\"school\": \"a:b\", \"offering\": {\"item\": \"minecraft:beef\", \"cooldown_days\": 65}}";
        // cooldown_days must lie in [1, 64], so 65 fails.
        assertTrue(decode(cooldown).error().orElseThrow().message().contains("Value 65 outside of range [1:64]"));
        String attribute = "{\"school\": \"a:b\", \"bonuses\": {\"contract\": [{\"attribute\": \"minecraft:nope\", \"amount\": 1}]}}";
        assertTrue(decode(attribute).error().orElseThrow().message().contains("minecraft:nope"));
        // A bonus tier key that names no SpiritTier fails to decode.
        String tier = "{\"school\": \"a:b\", \"bonuses\": {\"godhood\": []}}";
        assertTrue(decode(tier).isError());
    }
}
