// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class MapCodec<A> {

    /** Stand-in core: reads this codec's fields from an object. */
    public abstract DataResult<A> read(JsonObject map);

    /** Stand-in core: writes this codec's fields into an object. */
    public abstract DataResult<JsonObject> write(A value, JsonObject map);

    /** Builds a map codec from its two halves. */
    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> reader,
                                     BiFunction<A, JsonObject, DataResult<JsonObject>> writer) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(JsonObject map) {
                return reader.apply(map);
            }

            @Override
            public DataResult<JsonObject> write(A value, JsonObject map) {
                return writer.apply(value, map);
            }
        };
    }

    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(map -> read(map).map(to), (value, map) -> write(from.apply(value), map));
    }

    public Codec<A> codec() {
        return Codec.ofJson(
            json -> json instanceof JsonObject map
                ? read(map)
                : DataResult.error(() -> "Not a map: " + json),
            value -> write(value, new JsonObject()).map(map -> (JsonElement) map));
    }
}
