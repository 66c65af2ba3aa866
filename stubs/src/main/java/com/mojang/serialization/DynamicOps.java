// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): creates and reads values of one data format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.stream.Stream;

public interface DynamicOps<T> {

    /** The "no value" marker; also the prefix that encoding starts from. */
    T empty();

    T createNumeric(Number value);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    T createBoolean(boolean value);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** Built on {@link #getMapValues}; lookups compare keys with equals. */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(stream -> {
            List<Pair<T, T>> entries = stream.toList();
            return new MapLike<T>() {
                @Override
                public T get(T key) {
                    return entries.stream().filter(entry -> entry.getFirst().equals(key))
                            .map(Pair::getSecond).findFirst().orElse(null);
                }

                @Override
                public T get(String key) {
                    return get(createString(key));
                }

                @Override
                public Stream<Pair<T, T>> entries() {
                    return entries.stream();
                }

                @Override
                public String toString() {
                    return String.valueOf(input);
                }
            };
        });
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder<>(this);
    }
}
