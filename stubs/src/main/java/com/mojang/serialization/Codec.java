// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): two-way conversion between a type and DynamicOps data.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** {@link #parse} reads a value from DynamicOps data and {@link #encodeStart} writes one. */
public interface Codec<A> {

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }
    };

    Codec<Integer> INT = number(Number::intValue);

    Codec<Long> LONG = number(Number::longValue);

    Codec<Float> FLOAT = number(Number::floatValue);

    Codec<Double> DOUBLE = number(Number::doubleValue);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }
    };

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** An element that fails is left out and its error reported. */
    default Codec<List<A>> listOf() {
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(elements -> {
                    List<A> list = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    elements.forEach(element ->
                            Codec.this.parse(ops, element).resultOrPartial(errors::add).ifPresent(list::add));
                    // The error carries no partial list; DataFixerUpper's list codec keeps the
                    // elements that did decode as a partial result.
                    return collect(List.copyOf(list), errors);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> list = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                input.forEach(element ->
                        Codec.this.encodeStart(ops, element).resultOrPartial(errors::add).ifPresent(list::add));
                // Likewise no partial list is kept when any element fails to encode.
                return collect(ops.createList(list.stream()), errors);
            }
        };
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
                return prefix.add(DataResult.success(ops.createString(name)), Codec.this.encodeStart(ops, input));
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
        };
    }

    /** Like {@link #optionalFieldOf(String)}; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.success(from.apply(value)));
    }

    /**
     * Private here, so callers outside this interface cannot use it; DataFixerUpper's Codec has it
     * public.
     */
    private <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                // The identity map turns DataResult<? extends S> into DataResult<S>.
                return Codec.this.parse(ops, input).flatMap(value -> to.apply(value).map(result -> result));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return from.apply(input).flatMap(value -> Codec.this.encodeStart(ops, value));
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
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> map = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    entries.forEach(entry -> keyCodec.parse(ops, entry.getKey())
                            .apply2(Map::entry, valueCodec.parse(ops, entry.getValue()))
                            .resultOrPartial(message -> errors.add("Entry " + entry.getKey() + ": " + message))
                            .ifPresent(pair -> map.put(pair.getKey(), pair.getValue())));
                    // As with lists, a failing entry makes the whole result an error with no
                    // partial map, unlike DataFixerUpper.
                    return collect(Collections.unmodifiableMap(map), errors);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                RecordBuilder<T> builder = new RecordBuilder<>(ops);
                input.forEach((key, value) ->
                        builder.add(keyCodec.encodeStart(ops, key), valueCodec.encodeStart(ops, value)));
                return builder.build();
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
                // Every number is written with createNumeric; DataFixerUpper's INT, LONG, FLOAT
                // and DOUBLE call createInt, createLong, createFloat and createDouble.
                return DataResult.success(ops.createNumeric(input));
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
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors));
    }
}
