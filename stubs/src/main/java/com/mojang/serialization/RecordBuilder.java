// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): collects map entries during encoding.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Entries that failed to encode are left out and their errors are reported by {@link #build}. */
public final class RecordBuilder<T> {

    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> entries = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public DynamicOps<T> ops() {
        return ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        return add(ops.createString(key), value);
    }

    public RecordBuilder<T> add(T key, T value) {
        return addEntry(DataResult.success(key), DataResult.success(value));
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops.createString(key), value);
    }

    public RecordBuilder<T> add(T key, DataResult<T> value) {
        return addEntry(DataResult.success(key), value);
    }

    RecordBuilder<T> addEntry(DataResult<T> key, DataResult<T> value) {
        key.apply2(Pair::of, value).resultOrPartial(errors::add).ifPresent(entries::add);
        return this;
    }

    /** Adds the entries to {@code prefix}, which is either {@code ops.empty()} or a map. */
    public DataResult<T> build(T prefix) {
        DataResult<T> map = prefix.equals(ops.empty())
                ? DataResult.success(ops.createMap(entries.stream()))
                : ops.getMapValues(prefix).map(existing -> ops.createMap(Stream.concat(existing, entries.stream())));
        return errors.isEmpty() ? map : map.flatMap(value -> DataResult.error(() -> String.join("; ", errors), value));
    }
}
