package com.pelbetia.pact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelbetia.pact.condition.PactCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A bound spirit: the patron of one spell school, defined entirely by data.
 *
 * @param constraints conditional restrictions, evaluated the same way as
 *     {@code conditionalBonuses}
 */
public record Spirit(ResourceLocation school, Map<SpiritTier, List<AttributeBonus>> bonuses,
                     List<Constraint> conditionalBonuses,
                     List<Constraint> constraints,
                     List<Affinity> affinities,
                     Optional<Offering> offering,
                     Optional<ResourceLocation> resonanceSpell,
                     Optional<ResourceLocation> descentSpell,
                     Optional<OnHit> onHit) {

    /**
     * Only "school" is required. A spirit with nothing else decodes with no bonuses, no rules, no
     * affinities and none of the optional parts.
     */
    public static final Codec<Spirit> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("school").forGetter(Spirit::school),
            Codec.unboundedMap(SpiritTier.CODEC, AttributeBonus.CODEC.listOf())
                    .optionalFieldOf("bonuses", Map.of()).forGetter(Spirit::bonuses),
            Constraint.CODEC.listOf().optionalFieldOf("conditional_bonuses", List.of())
                    .forGetter(Spirit::conditionalBonuses),
            Constraint.CODEC.listOf().optionalFieldOf("constraints", List.of())
                    .forGetter(Spirit::constraints),
            Affinity.CODEC.listOf().optionalFieldOf("affinities", List.of())
                    .forGetter(Spirit::affinities),
            Offering.CODEC.optionalFieldOf("offering").forGetter(Spirit::offering),
            ResourceLocation.CODEC.optionalFieldOf("resonance_spell").forGetter(Spirit::resonanceSpell),
            ResourceLocation.CODEC.optionalFieldOf("descent_spell").forGetter(Spirit::descentSpell),
            OnHit.CODEC.optionalFieldOf("on_hit").forGetter(Spirit::onHit)
    ).apply(i, Spirit::new));

    /** Every condition-gated entry, restrictions and bonus rules alike. */
    private List<Constraint> allConditional() {
        // Bonus rules and restrictions share one list, so a rule in either list can grant
        // attributes, block schools and scale healing. Bonus rules come first, which decides what
        // blockingEffect finds first.
        var all = new ArrayList<>(conditionalBonuses);
        all.addAll(constraints);
        return all;
    }

    /** The attributes this bond grants right now, inherited tiers resolved. */
    public List<AttributeBonus> activeAttributes(ServerPlayer player, SpiritTier tier) {
        // Only one tier's list is used, not a sum of all lower tiers. With lists for CONTRACT and
        // RESONANCE, a DESCENT bond gets the RESONANCE list and a TRUST bond gets the CONTRACT
        // list. The copy lets the conditional attributes be appended.
        var result = new ArrayList<AttributeBonus>(inherited(bonuses, tier).orElse(List.of()));

        // Each rule in force adds its resolved tier's attributes. Two rules granting the same
        // attribute both appear; nothing is merged.
        for (var conditional : allConditional()) {
            if (conditional.appliesTo(player)) {
                inherited(conditional.byTier(), tier).ifPresent(effect -> result.addAll(effect.attributes()));
            }
        }
        return result;
    }

    /** Product of the heal multipliers of every conditional rule currently in force. */
    public float healMultiplier(ServerPlayer player, SpiritTier tier) {
        // Starts at 1, so no rule in force leaves healing unchanged. Each factor is limited to
        // 0..1 by the codec, so the product never rises above 1. Factors of 0.5 and 0.8 give 0.4.
        float mult = 1f;
        for (var constraint : allConditional()) {
            if (!constraint.appliesTo(player)) continue;
            var effect = inherited(constraint.byTier(), tier);
            if (effect.isPresent()) mult *= effect.get().healMultiplier();
        }
        return mult;
    }

    /** Schools this bond's constraints currently forbid. */
    public List<ResourceLocation> blockedSchools(ServerPlayer player, SpiritTier tier) {
        // A school blocked by two rules in force appears twice.
        var result = new ArrayList<ResourceLocation>();
        for (var constraint : allConditional()) {
            if (constraint.appliesTo(player)) {
                inherited(constraint.byTier(), tier).ifPresent(effect -> result.addAll(effect.blockedSchools()));
            }
        }
        return result;
    }

    /** The first effect in force that blocks {@code school}, if any. */
    public Optional<Constraint.Effect> blockingEffect(
        ServerPlayer player, SpiritTier tier, ResourceLocation school) {
        // Scans in allConditional order, so a bonus rule that blocks the school wins over a
        // restriction.
        for (var constraint : allConditional()) {
            if (!constraint.appliesTo(player)) continue;
            var effect = inherited(constraint.byTier(), tier);
            if (effect.isPresent() && effect.get().blockedSchools().contains(school)) return effect;
        }
        return Optional.empty();
    }

    /** True when any affinity's condition currently holds for the player. */
    public boolean anyAffinityHolds(ServerPlayer player) {
        // Only the conditions count here; the rates are ignored.
        return affinities.stream().anyMatch(a -> a.when().test(player));
    }

    /** Total passive trust per minute from the affinities that hold. */
    public float affinityTrustPerMinute(ServerPlayer player) {
        // Rates are summed without a cap. Two affinities at the default 2 give 4 per minute.
        float total = 0f;
        for (var a : affinities) if (a.when().test(player)) total += a.trustPerMinute();
        return total;
    }

    /**
     * Tier inheritance: the value defined for {@code tier}, or else for the
     * nearest lower tier that defines one.
     */
    public static <T> Optional<T> inherited(Map<SpiritTier, T> byTier, SpiritTier tier) {
        // Walks down by ordinal, so it depends on the enum's declaration order. Higher tiers are
        // never consulted. Empty when neither this tier nor any lower one has a value.
        for (int t = tier.ordinal(); t >= 0; t--) {
            var exact = byTier.get(SpiritTier.values()[t]);
            if (exact != null) return Optional.of(exact);
        }
        return Optional.empty();
    }

    /** While the condition holds, the effect for the bond's tier applies. */
    public record Constraint(PactCondition when, Map<SpiritTier, Effect> byTier) {

        /**
         * "by_tier" is required but may be an empty map, which gives a rule that does nothing at
         * any tier.
         */
        public static final Codec<Constraint> CODEC = RecordCodecBuilder.create(i -> i.group(
                PactCondition.CODEC.fieldOf("when").forGetter(Constraint::when),
                Codec.unboundedMap(SpiritTier.CODEC, Effect.CODEC)
                        .fieldOf("by_tier").forGetter(Constraint::byTier)
        ).apply(i, Constraint::new));

        public boolean appliesTo(ServerPlayer player) {
            return when.test(player);
        }

        /** What the rule does while it holds: grants attributes, blocks schools, scales healing. */
        public record Effect(List<AttributeBonus> attributes, List<ResourceLocation> blockedSchools,
                             float healMultiplier) {

            /**
             * A heal multiplier outside 0..1 fails to decode. An omitted one is 1 and leaves the
             * product unchanged.
             */
            public static final Codec<Effect> CODEC = RecordCodecBuilder.create(i -> i.group(
                    AttributeBonus.CODEC.listOf().optionalFieldOf("attributes", List.of())
                            .forGetter(Effect::attributes),
                    ResourceLocation.CODEC.listOf().optionalFieldOf("blocked_schools", List.of())
                            .forGetter(Effect::blockedSchools),
                    Codec.floatRange(0f, 1f).optionalFieldOf("heal_multiplier", 1f)
                            .forGetter(Effect::healMultiplier)
            ).apply(i, Effect::new));
        }
    }

    /** Passive trust gain while a condition holds, in trust per minute. */
    public record Affinity(PactCondition when, float trustPerMinute) {

        /**
         * Defaults to 2 trust per minute.
         */
        public static final Codec<Affinity> CODEC = RecordCodecBuilder.create(i -> i.group(
                PactCondition.CODEC.fieldOf("when").forGetter(Affinity::when),
                Codec.FLOAT.optionalFieldOf("trust_per_minute", 2f).forGetter(Affinity::trustPerMinute)
        ).apply(i, Affinity::new));
    }

    /** An item the spirit accepts as an offering, with a cooldown in game days. */
    public record Offering(Holder<Item> item, int trust, int cooldownDays) {

        /**
         * Trust defaults to 50. The cooldown is limited to 1..64 days, so it is at least one day.
         */
        public static final Codec<Offering> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("item").forGetter(Offering::item),
                Codec.INT.optionalFieldOf("trust", 50).forGetter(Offering::trust),
                Codec.intRange(1, 64).optionalFieldOf("cooldown_days", 3).forGetter(Offering::cooldownDays)
        ).apply(i, Offering::new));

        /**
         * Compares only the item type; stack size and components don't matter.
         */
        public boolean matches(ItemStack stack) {
            return stack.is(item.value());
        }
    }

    /** A status effect tied to hits, available once the bond reaches {@code minTier}. */
    public record OnHit(Holder<MobEffect> effect, int durationTicks, int maxStacks,
                        SpiritTier minTier) {

        /**
         * Defaults: 120 ticks, which is 6 seconds at 20 ticks per second; 5 stacks, limited to
         * 1..128; and CONTRACT, so the effect is available from the first tier.
         */
        public static final Codec<OnHit> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(OnHit::effect),
                Codec.INT.optionalFieldOf("duration_ticks", 120).forGetter(OnHit::durationTicks),
                Codec.intRange(1, 128).optionalFieldOf("max_stacks", 5).forGetter(OnHit::maxStacks),
                SpiritTier.CODEC.optionalFieldOf("min_tier", SpiritTier.CONTRACT).forGetter(OnHit::minTier)
        ).apply(i, OnHit::new));
    }
}
