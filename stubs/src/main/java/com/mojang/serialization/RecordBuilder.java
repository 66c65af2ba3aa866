// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): collects map entries during encoding.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Entries that failed to encode are left out and their errors are reported by {@link #build}. */
public final class RecordBuilder<T> {

    private final DynamicOps<T> ops;
    private final List<Map.Entry<T, T>> entries = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
        key.apply2(Map::entry, value).resultOrPartial(errors::add).ifPresent(entries::add);
        return this;
    }

    DataResult<T> build() {
        return errors.isEmpty()
                ? DataResult.success(ops.createMap(entries.stream()))
                : DataResult.error(() -> String.join("; ", errors));
    }
}
