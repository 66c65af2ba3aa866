// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): read access to a decoded map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

public interface MapLike<T> {

    /** The value under {@code key}, or null when absent. */
    T get(T key);

    /** The value under the string key {@code key}, or null when absent. */
    T get(String key);

    Stream<Pair<T, T>> entries();
}
