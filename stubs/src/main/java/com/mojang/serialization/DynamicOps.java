// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): creates and reads values of one data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface DynamicOps<T> {

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Map.Entry<T, T>> entries);

    /**
     * Entries are Map.Entry pairs here, whereas DataFixerUpper's DynamicOps passes map entries as
     * its own Pair type.
     */
    DataResult<Stream<Map.Entry<T, T>>> getMapValues(T input);

    /** Built on {@link #getMapValues}; prints as the input. */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(entries -> {
            Map<T, T> map = entries.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            return new MapLike<T>() {
                @Override
                public T get(String key) {
                    return map.get(createString(key));
                }

                @Override
                public String toString() {
                    return String.valueOf(input);
                }
            };
        });
    }
}
