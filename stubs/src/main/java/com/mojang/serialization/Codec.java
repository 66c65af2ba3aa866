// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): two-way conversion between a type and DynamicOps data.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Decoding returns the value paired with the unconsumed rest of the input, which is always
 * {@code ops.empty()} here. Only map-shaped codecs merge into a non-empty encoding prefix; the
 * others ignore it.
 */
public interface Codec<A> {

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input).map(value -> Pair.of(value, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createBoolean(input));
        }
    };

    Codec<Integer> INT = number(Number::intValue);

    Codec<Long> LONG = number(Number::longValue);

    Codec<Float> FLOAT = number(Number::floatValue);

    Codec<Double> DOUBLE = number(Number::doubleValue);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(value -> Pair.of(value, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createString(input));
        }
    };

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    /** A required field: a missing key is an error. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null
                        ? DataResult.error(() -> "No key " + name + " in " + input)
                        : Codec.this.parse(ops, value);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, Codec.this.encodeStart(ops, input));
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }
        };
    }

    /** A missing key decodes as empty; a present value that fails to decode is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                return input.get(name) == null
                        ? DataResult.success(Optional.empty())
                        : field.decode(ops, input).map(Optional::of);
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? field.encode(input.get(), ops, prefix) : prefix;
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return field.keys(ops);
            }
        };
    }

    /** Like {@link #optionalFieldOf(String)}; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.success(from.apply(value)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return Codec.this.decode(ops, input)
                        .flatMap(pair -> to.apply(pair.getFirst())
                                .map(value -> Pair.<S, T>of(value, pair.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(value -> Codec.this.encode(value, ops, prefix));
            }
        };
    }

    /**
     * A map holding {@code typeKey}, decoded with this codec, plus the fields of the MapCodec that
     * {@code codec} picks for that type.
     */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> typeField = fieldOf(typeKey);
        return new MapCodec<E>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                return typeField.decode(ops, input)
                        .flatMap(value -> codec.apply(value).decode(ops, input).<E>map(decoded -> decoded));
            }

            @Override
            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A value = type.apply(input);
                @SuppressWarnings("unchecked")
                MapCodec<E> fields = (MapCodec<E>) codec.apply(value);
                return fields.encode(input, ops, typeField.encode(value, ops, prefix));
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return typeField.keys(ops);
            }
        }.codec();
    }

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Float> floatRange(float min, float max) {
        return range(FLOAT, min, max);
    }

    static Codec<Double> doubleRange(double min, double max) {
        return range(DOUBLE, min, max);
    }

    /** Decoded entries keep the input's order; an entry that fails is left out and named in the error. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> map = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    entries.forEach(entry -> keyCodec.parse(ops, entry.getFirst())
                            .apply2(Pair::of, valueCodec.parse(ops, entry.getSecond()))
                            .mapError(message -> "Entry " + entry.getFirst() + ": " + message)
                            .resultOrPartial(errors::add)
                            .ifPresent(pair -> map.put(pair.getFirst(), pair.getSecond())));
                    return collect(Pair.of(Collections.unmodifiableMap(map), ops.empty()), errors);
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> builder = ops.mapBuilder();
                input.forEach((key, value) ->
                        builder.addEntry(keyCodec.encodeStart(ops, key), valueCodec.encodeStart(ops, value)));
                return builder.build(prefix);
            }
        };
    }

    /** An element that fails is left out and its error reported. */
    static <A> Codec<List<A>> list(Codec<A> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(elements -> {
                    List<A> list = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    elements.forEach(element ->
                            elementCodec.parse(ops, element).resultOrPartial(errors::add).ifPresent(list::add));
                    return collect(Pair.of(List.copyOf(list), ops.empty()), errors);
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> list = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                input.forEach(element ->
                        elementCodec.encodeStart(ops, element).resultOrPartial(errors::add).ifPresent(list::add));
                return collect(ops.createList(list.stream()), errors);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(value -> Pair.of(convert.apply(value), ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) {
                return DataResult.success(input instanceof Integer value ? ops.createInt(value)
                        : input instanceof Long value ? ops.createLong(value)
                        : input instanceof Float value ? ops.createFloat(value)
                        : ops.createDouble(input.doubleValue()));
            }
        };
    }

    private static <N extends Number> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = value ->
                value.doubleValue() >= min.doubleValue() && value.doubleValue() <= max.doubleValue()
                        ? DataResult.success(value)
                        : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return codec.flatXmap(check, check);
    }

    private static <R> DataResult<R> collect(R value, List<String> errors) {
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors), value);
    }
}
