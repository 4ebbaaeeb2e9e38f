// Stand-in for Minecraft's ExtraCodecs: the codec helpers that the mod calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {

    private ExtraCodecs() {
    }

    public static Codec<Integer> intRange(int min, int max) {
        return Codec.INT.validate(value -> value >= min && value <= max
            ? DataResult.success(value)
            : DataResult.error(() -> "Value must be within range [" + min + ";" + max + "]: " + value));
    }
}
