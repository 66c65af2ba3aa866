/*
 * Describes one attribute perk as decodable data, read singly by CODEC or as an array by
 * LIST_CODEC.
 */
package com.pelbetia.pact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * One active perk: apply {@code amount} to an attribute with the given operation
 * (ADD_MULTIPLIED_BASE when omitted).
 */
public record AttributeBonus(
        Holder<Attribute> attribute,
        AttributeModifier.Operation operation,
        double amount
) {

    /**
     * The attribute is looked up by registry name, so a name not in the attribute registry makes
     * decoding fail. With the default operation, amount is multiplied by the attribute's base
     * value and added: amount 0.1 on a base of 0.1 adds 0.01.
     */
    public static final Codec<AttributeBonus> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(AttributeBonus::attribute),
            AttributeModifier.Operation.CODEC.optionalFieldOf("operation", AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                    .forGetter(AttributeBonus::operation),
            Codec.DOUBLE.fieldOf("amount").forGetter(AttributeBonus::amount)
    ).apply(i, AttributeBonus::new));

    public static final Codec<List<AttributeBonus>> LIST_CODEC = CODEC.listOf();
}
