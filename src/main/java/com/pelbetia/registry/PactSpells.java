/*
 * Registers eight spells into Iron's spell registry under the pelbetia namespace. Each supplier
 * constructs one spell instance when the registry is populated, and get() on the returned supplier
 * hands back that instance.
 */
package com.pelbetia.registry;

import com.pelbetia.spell.DawnDescentSpell;
import com.pelbetia.spell.EmberDescentSpell;
import com.pelbetia.spell.EmberLeapSpell;
import com.pelbetia.spell.ErasureSpell;
import com.pelbetia.spell.HemorrhageSpell;
import com.pelbetia.spell.HushDescentSpell;
import com.pelbetia.spell.OathlightSpell;
import com.pelbetia.spell.ThirstDescentSpell;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's spells, added to Iron's spell registry. */
public final class PactSpells {

    /**
     * Spells go into Iron's registry under the "pelbetia" namespace.
     */
    private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(
            SpellRegistry.SPELL_REGISTRY_KEY, "pelbetia");

    /**
     * Each registry name must equal the path of the ID the spell returns from getSpellResource.
     * Here ember_leap matches EmberLeapSpell.ID.
     */
    public static final Supplier<AbstractSpell> EMBER_LEAP = SPELLS.register("ember_leap", EmberLeapSpell::new);

    public static final Supplier<AbstractSpell> HEMORRHAGE = SPELLS.register("hemorrhage", HemorrhageSpell::new);

    public static final Supplier<AbstractSpell> ERASURE = SPELLS.register("erasure", ErasureSpell::new);

    public static final Supplier<AbstractSpell> OATHLIGHT = SPELLS.register("oathlight", OathlightSpell::new);

    // The bound descents.
    public static final Supplier<AbstractSpell> EMBER_DESCENT = SPELLS.register("ember_descent", EmberDescentSpell::new);
    public static final Supplier<AbstractSpell> THIRST_DESCENT = SPELLS.register("thirst_descent", ThirstDescentSpell::new);
    public static final Supplier<AbstractSpell> HUSH_DESCENT = SPELLS.register("hush_descent", HushDescentSpell::new);
    /**
     * dawn_descent matches DawnDescentSpell.ID, whose path is also the middle of that spell's
     * tooltip effect key.
     */
    public static final Supplier<AbstractSpell> DAWN_DESCENT = SPELLS.register("dawn_descent", DawnDescentSpell::new);

    /**
     * Call this once, on the mod bus. Until then, every supplier above is unbound.
     */
    public static void register(IEventBus modBus) {
        SPELLS.register(modBus);
    }

    private PactSpells() {
    }
}
