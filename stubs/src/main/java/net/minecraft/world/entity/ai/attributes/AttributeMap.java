// Stand-in for Minecraft: an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class AttributeMap {

    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    /** Every registered attribute, at its default. */
    public AttributeMap() {
        BuiltInRegistries.ATTRIBUTE.keySet().forEach(id ->
                BuiltInRegistries.ATTRIBUTE.getHolder(id).ifPresent(h -> instances.put(h.value(), new AttributeInstance(h))));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute.value());
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        // An absent attribute gives 0 here; Minecraft's map, built per entity type, throws.
        return instance == null ? 0 : instance.getValue();
    }
}
