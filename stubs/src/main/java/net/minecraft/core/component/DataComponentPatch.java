// Stand-in for Minecraft's DataComponentPatch: an item's component changes, kept as their JSON.
package net.minecraft.core.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Accepts any JSON object without checking component types and syncs it as JSON text, whereas the
 * game decodes each entry through its registered component type.
 */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(new JsonObject());
    public static final Codec<DataComponentPatch> CODEC = Codec.ofJson(
        json -> json instanceof JsonObject components
            ? DataResult.success(new DataComponentPatch(components.deepCopy()))
            : DataResult.error(() -> "Not a component map: " + json),
        patch -> DataResult.success((JsonElement) patch.components.deepCopy()));
    public static final StreamCodec<ByteBuf, DataComponentPatch> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(
        raw -> new DataComponentPatch(JsonParser.parseString(raw).getAsJsonObject()),
        patch -> patch.components.toString());

    private final JsonObject components;

    private DataComponentPatch(JsonObject components) {
        this.components = components;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataComponentPatch patch && components.equals(patch.components);
    }

    @Override
    public int hashCode() {
        return components.hashCode();
    }
}
