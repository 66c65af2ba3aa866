/*
 * Defines a blood-school descent spell by handing its ID, its DURATION of 6000, the THIRST_DESCENT
 * effect and two further numbers to the DescentSpell constructor, which decides how each is used.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.registry.PactEffects;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import net.minecraft.resources.ResourceLocation;

/** Blood descent granting {@link PactEffects#THIRST_DESCENT}. See {@link DescentSpell}. */
public class ThirstDescentSpell extends DescentSpell {
    public static final ResourceLocation ID = PelbeTia.id("thirst_descent");
    public static final int DURATION = 6000;

    public ThirstDescentSpell() {
        super(ID, SchoolRegistry.BLOOD_RESOURCE, PactEffects.THIRST_DESCENT,
                DURATION, 1560, 180);
    }
}
