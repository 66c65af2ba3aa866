// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): read access to a decoded map.
package com.mojang.serialization;

public interface MapLike<T> {

    /** The value under the string key {@code key}, or null when absent. */
    T get(String key);
}
