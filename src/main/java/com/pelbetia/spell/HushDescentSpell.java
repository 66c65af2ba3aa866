/*
 * Defines an eldritch-school descent spell by handing its ID, its DURATION of 6000, the
 * HUSH_DESCENT effect and two further numbers to the DescentSpell constructor, which decides how
 * each is used.
 */
package com.pelbetia.spell;

import com.pelbetia.PelbeTia;
import com.pelbetia.registry.PactEffects;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import net.minecraft.resources.ResourceLocation;

/** Eldritch descent granting {@link PactEffects#HUSH_DESCENT}. See {@link DescentSpell}. */
public class HushDescentSpell extends DescentSpell {
    public static final ResourceLocation ID = PelbeTia.id("hush_descent");
    public static final int DURATION = 6000;

    public HushDescentSpell() {
        super(ID, SchoolRegistry.ELDRITCH_RESOURCE, PactEffects.HUSH_DESCENT,
                DURATION, 1680, 190);
    }
}
