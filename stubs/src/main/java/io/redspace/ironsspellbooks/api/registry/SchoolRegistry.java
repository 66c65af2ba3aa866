// Stand-in for Iron's Spells 'n Spellbooks: the schools of magic.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class SchoolRegistry {

    private static final Map<ResourceLocation, SchoolType> SCHOOLS = new LinkedHashMap<>();

    /**
     * Only five schools exist in this stub, whereas Iron's registry also has lightning, ender,
     * evocation and nature.
     */
    public static final ResourceLocation FIRE_RESOURCE = school("fire");
    public static final ResourceLocation ICE_RESOURCE = school("ice");
    public static final ResourceLocation HOLY_RESOURCE = school("holy");
    public static final ResourceLocation BLOOD_RESOURCE = school("blood");
    public static final ResourceLocation ELDRITCH_RESOURCE = school("eldritch");

    private static ResourceLocation school(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", path);
        SCHOOLS.put(id, new SchoolType(id));
        return id;
    }

    public static SchoolType getSchool(ResourceLocation id) {
        return SCHOOLS.get(id);
    }
}
