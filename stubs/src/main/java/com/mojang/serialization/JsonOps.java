// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.stream.Stream;

/** Strict: numbers, booleans and strings are never converted into one another. */
public final class JsonOps implements DynamicOps<JsonElement> {

    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A boolean is an error here, whereas Mojang's JsonOps reads true and false as the numbers
        // 1 and 0.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()
                ? DataResult.success(input.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        // A number is an error here, whereas Mojang's JsonOps reads a nonzero number as true.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()
                ? DataResult.success(input.getAsBoolean())
                : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        // A JSON number is an error here, whereas Mojang's JsonOps also returns a number primitive
        // as its string form.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()
                ? DataResult.success(input.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input.isJsonArray()
                ? DataResult.success(input.getAsJsonArray().asList().stream())
                : DataResult.error(() -> "Not a json array: " + input);
    }

    /** @throws IllegalArgumentException if a key is not a JSON string */
    @Override
    public JsonElement createMap(Stream<Map.Entry<JsonElement, JsonElement>> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(entry -> object.add(getStringValue(entry.getKey())
                .getOrThrow(message -> new IllegalArgumentException("Bad map key: " + message)), entry.getValue()));
        return object;
    }

    @Override
    public DataResult<Stream<Map.Entry<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        return input.isJsonObject()
                ? DataResult.success(input.getAsJsonObject().entrySet().stream()
                        .map(entry -> Map.entry(createString(entry.getKey()), entry.getValue())))
                : DataResult.error(() -> "Not a json object: " + input);
    }
}
