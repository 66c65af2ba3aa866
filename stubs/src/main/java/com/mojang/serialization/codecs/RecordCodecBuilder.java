// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): builds record codecs from field codecs.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record of type {@code O}: the field's MapCodec and its getter. {@link #create}
 * and {@link #mapCodec} combine the fields; decoding reads every field, joining all errors with
 * "; ", and then calls the constructor.
 */
@SuppressWarnings("unchecked") // the group methods cast the decoded field values back
public final class RecordCodecBuilder<O, F> {

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    /**
     * Public in this stub, unlike DataFixerUpper, where the constructor is private and builders
     * come only from forGetter and the Instance methods.
     */
    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    private <T> RecordBuilder<T> encodeField(O owner, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        return codec.encode(getter.apply(owner), ops, prefix);
    }

    /** The whole record: {@code constructor} gets the decoded field values in order. */
    private static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields,
                                                       Function<List<Object>, O> constructor) {
        // The record's MapCodec does not override keys, so it lists none, whereas the library's
        // record codec reports the union of its fields' keys.
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<List<Object>> values = DataResult.success(new ArrayList<>());
                for (RecordCodecBuilder<O, ?> field : fields) {
                    values = values.apply2((list, value) -> {
                        list.add(value);
                        return list;
                    }, field.codec.decode(ops, input));
                }
                return values.map(constructor);
            }

            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    prefix = field.encodeField(input, ops, prefix);
                }
                return prefix;
            }
        });
    }

    /** Handed to the builder function: {@code i.group(fields...).apply(i, Type::new)}. */
    public static final class Instance<O> {

        private Instance() {
        }

        /**
         * group here takes only 1, 2, 3, 4, 6 or 9 fields, whereas the library's Instance has an
         * overload for every count from one to sixteen.
         */
        public <F1> Group<O, Function<F1, O>> group(RecordCodecBuilder<O, F1> f1) {
            return (instance, constructor) -> record(List.of(f1), v -> constructor.apply((F1) v.get(0)));
        }

        public <F1, F2> Group<O, BiFunction<F1, F2, O>> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return (instance, constructor) -> record(List.of(f1, f2),
                    v -> constructor.apply((F1) v.get(0), (F2) v.get(1)));
        }

        public <F1, F2, F3> Group<O, Function3<F1, F2, F3, O>> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return (instance, constructor) -> record(List.of(f1, f2, f3),
                    v -> constructor.apply((F1) v.get(0), (F2) v.get(1), (F3) v.get(2)));
        }

        public <F1, F2, F3, F4> Group<O, Function4<F1, F2, F3, F4, O>> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4) {
            return (instance, constructor) -> record(List.of(f1, f2, f3, f4),
                    v -> constructor.apply((F1) v.get(0), (F2) v.get(1), (F3) v.get(2), (F4) v.get(3)));
        }

        public <F1, F2, F3, F4, F5, F6> Group<O, Function6<F1, F2, F3, F4, F5, F6, O>> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            return (instance, constructor) -> record(List.of(f1, f2, f3, f4, f5, f6),
                    v -> constructor.apply(
                            (F1) v.get(0), (F2) v.get(1), (F3) v.get(2), (F4) v.get(3), (F5) v.get(4), (F6) v.get(5)));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9> Group<O, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O>> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
            return (instance, constructor) -> record(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9),
                    v -> constructor.apply(
                            (F1) v.get(0), (F2) v.get(1), (F3) v.get(2), (F4) v.get(3), (F5) v.get(4), (F6) v.get(5),
                            (F7) v.get(6), (F8) v.get(7), (F9) v.get(8)));
        }
    }

    /** The fields listed by {@code group}, waiting for the record's constructor. */
    @FunctionalInterface
    public interface Group<O, C> {

        /**
         * Every group ignores the instance argument here, whereas the library's products use it to
         * combine the field codecs.
         */
        RecordCodecBuilder<O, O> apply(Instance<O> instance, C constructor);
    }
}
