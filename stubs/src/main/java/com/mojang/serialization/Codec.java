// Stand-in for DataFixerUpper's Codec: reads and writes Gson JSON (the only format here, see JsonOps).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {

    /** Stand-in core: reads one value from JSON. */
    DataResult<A> read(JsonElement json);

    /** Stand-in core: writes one value as JSON. */
    DataResult<JsonElement> write(A value);

    /** Builds a codec from its two halves. */
    static <A> Codec<A> ofJson(Function<JsonElement, DataResult<A>> reader,
                               Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(JsonElement json) {
                return reader.apply(json);
            }

            @Override
            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }
        };
    }

    Codec<String> STRING = ofJson(
        json -> json instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString())
            : DataResult.error(() -> "Not a string: " + json),
        value -> DataResult.success(new JsonPrimitive(value)));
    Codec<Integer> INT = number().xmap(Number::intValue, value -> value);
    Codec<Float> FLOAT = number().xmap(Number::floatValue, value -> value);

    private static Codec<Number> number() {
        return ofJson(
            json -> json instanceof JsonPrimitive p && p.isNumber()
                ? DataResult.success(p.getAsNumber())
                : DataResult.error(() -> "Not a number: " + json),
            value -> DataResult.success(new JsonPrimitive(value)));
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        // The ops argument is ignored here and the input must be a JsonElement; DataFixerUpper's
        // parse reads through the given ops.
        return read((JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        // Also ignores ops and always yields a JSON tree, whereas DataFixerUpper encodes in the
        // format of the ops given.
        return (DataResult<T>) write(input);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return ofJson(
            json -> read(json).flatMap(value -> to.apply(value).map(s -> (S) s)),
            value -> from.apply(value).flatMap(a -> write((A) a)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    default Codec<List<A>> listOf() {
        return ofJson(
            json -> {
                if (!(json instanceof JsonArray array)) {
                    return DataResult.error(() -> "Not a list: " + json);
                }
                List<A> values = new ArrayList<>();
                for (JsonElement element : array) {
                    DataResult<A> value = read(element);
                    if (value.isError()) {
                        return DataResult.error(() -> value.error().orElseThrow().message());
                    }
                    values.add(value.getOrThrow());
                }
                return DataResult.success(List.copyOf(values));
            },
            values -> {
                JsonArray array = new JsonArray();
                for (A value : values) {
                    DataResult<JsonElement> json = write(value);
                    if (json.isError()) {
                        return json;
                    }
                    array.add(json.getOrThrow());
                }
                return DataResult.success(array);
            });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(
            map -> map.has(name)
                ? read(map.get(name))
                : DataResult.error(() -> "No key " + name + " in " + map),
            (value, map) -> write(value).map(json -> {
                map.add(name, json);
                return map;
            }));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(
            map -> map.has(name) ? read(map.get(name)).map(Optional::of) : DataResult.success(Optional.empty()),
            (value, map) -> value.isEmpty() ? DataResult.success(map) : fieldOf(name).write(value.get(), map));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
            value -> value.orElse(defaultValue),
            value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    /** Reads the first codec, else the second; writes whichever side is held. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return ofJson(
            json -> {
                DataResult<F> left = first.read(json);
                if (!left.isError()) {
                    return left.map(Either::left);
                }
                DataResult<S> right = second.read(json);
                return right.isError()
                    ? DataResult.error(() -> "Failed to parse either. First: "
                        + left.error().orElseThrow().message() + "; Second: "
                        + right.error().orElseThrow().message())
                    : right.map(Either::right);
            },
            value -> value.left().isPresent()
                ? first.write(value.left().get())
                : second.write(value.right().orElseThrow()));
    }

    /** Reads the primary codec, else the alternative; always writes the primary. */
    static <S> Codec<S> withAlternative(Codec<S> primary, Codec<? extends S> alternative) {
        return ofJson(
            json -> {
                DataResult<S> result = primary.read(json);
                return result.isError() ? alternative.read(json).map(value -> (S) value) : result;
            },
            primary::write);
    }
}
