// Stand-in for DataFixerUpper's Products: the grouped fields of a record codec, applied to a constructor.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class Products {

    private Products() {
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                  BiFunction<T1, T2, R> function) {
            // The instance argument goes unused here; DataFixerUpper's apply combines the fields
            // through it.
            return build(v -> function.apply((T1) v.get(0), (T2) v.get(1)), t1, t2);
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                    RecordCodecBuilder<O, T3> t3) {
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                  Function3<T1, T2, T3, R> function) {
            return build(v -> function.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2)), t1, t2, t3);
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                        RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance,
                                                  Function4<T1, T2, T3, T4, R> function) {
            return build(v -> function.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3)),
                t1, t2, t3, t4);
        }
    }

    /** Reads every field, then builds; writes every field of the record through its getter. */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    private static <O, R> RecordCodecBuilder<O, R> build(Function<List<Object>, R> constructor,
                                                         RecordCodecBuilder<O, ?>... fields) {
        MapCodec<R> codec = MapCodec.of(
            map -> {
                List<Object> values = new ArrayList<>();
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<?> value = field.read(map);
                    if (value.isError()) {
                        return DataResult.error(() -> value.error().orElseThrow().message());
                    }
                    values.add(value.getOrThrow());
                }
                return DataResult.success(constructor.apply(values));
            },
            (record, map) -> {
                DataResult<JsonObject> result = DataResult.success(map);
                for (RecordCodecBuilder<O, ?> field : fields) {
                    result = result.flatMap(m -> field.write((O) record, m));
                }
                return result;
            });
        return RecordCodecBuilder.of(record -> (R) record, codec);
    }
}
