package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

/**
 * A fluid a recipe produces, in NeoForge's fluid stack shape {@code {"id", "amount"}}.
 *
 * @param fluid  the fluid produced
 * @param amount how much of it
 */
public record FluidOutput(Fluid fluid, int amount) {
    /**
     * Both fields are required, so an item result, which has no {@code amount}, fails here and
     * {@link AdaptedCodecs#RESULT_ENTRY} falls through to {@link ChanceOutput}.
     */
    public static final Codec<FluidOutput> CODEC = RecordCodecBuilder.create(i -> i.group(
        BuiltInRegistries.FLUID.byNameCodec().fieldOf("id").forGetter(FluidOutput::fluid),
        Codec.INT.fieldOf("amount").forGetter(FluidOutput::amount)
    ).apply(i, FluidOutput::new));
}
