// Stand-in for Minecraft's ByteBufCodecs: the byte codecs of numbers, strings, lists, optionals and registry entries.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
        (buffer, value) -> {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        },
        buffer -> {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) {
                    throw new IllegalStateException("VarInt too big");
                }
                byte part = buffer.readByte();
                value |= (part & 0x7F) << shift;
                if ((part & 0x80) == 0) {
                    return value;
                }
            }
        });

    /**
     * There is no length limit here; the game's STRING_UTF8 caps strings at 32767 characters and
     * rejects longer ones.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
        (buffer, value) -> {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        },
        buffer -> {
            byte[] bytes = new byte[VAR_INT.decode(buffer)];
            buffer.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of(
            (buffer, values) -> {
                VAR_INT.encode(buffer, values.size());
                values.forEach(value -> codec.encode(buffer, value));
            },
            buffer -> {
                int size = VAR_INT.decode(buffer);
                List<V> values = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    values.add(codec.decode(buffer));
                }
                return values;
            });
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of(
            (buffer, value) -> {
                buffer.writeBoolean(value.isPresent());
                value.ifPresent(present -> codec.encode(buffer, present));
            },
            buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }

    /** A registry entry travels as its number in that registry. */
    @SuppressWarnings("unchecked")
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        // Resolved once from BuiltInRegistries, not from the buffer's registry access; an
        // unregistered value encodes as -1 and an unknown number decodes to null, where the game
        // throws.
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
        return StreamCodec.of(
            (buffer, value) -> VAR_INT.encode(buffer, registry.getId(value)),
            buffer -> registry.byId(VAR_INT.decode(buffer)));
    }
}
