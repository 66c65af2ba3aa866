/*
 * A holy-school descent that grants only the shared marker effect, because it leaves onDescent
 * empty.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.registry.PactEffects;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import net.minecraft.resources.ResourceLocation;

public class DawnDescentSpell extends DescentSpell {

    public static final ResourceLocation ID = PelbeTia.id("dawn_descent");

    /** Five minutes, in ticks. */
    public static final int DURATION = 6_000;

    public DawnDescentSpell() {
        // Cooldown is 30 * 60 = 1800 seconds, and the cost is 210 mana, flat at its single level.
        super(ID, SchoolRegistry.HOLY_RESOURCE, PactEffects.DAWN_DESCENT, DURATION, 30 * 60, 210);
    }
}
