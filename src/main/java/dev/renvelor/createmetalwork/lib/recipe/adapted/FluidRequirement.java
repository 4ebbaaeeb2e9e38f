package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

/**
 * A fluid ingredient: a fluid tag or a single fluid, with the amount it takes.
 *
 * @param tag    the fluid tag, when the recipe matches any member
 * @param fluid  the exact fluid, when the recipe matches only it
 * @param amount the amount required
 */
public record FluidRequirement(
        Optional<TagKey<Fluid>> tag,
        Optional<Fluid> fluid,
        int amount) {
    /**
     * Both fluid_tag and fluid may be given; matches then accepts either. Amount is required but
     * not range-checked here.
     */
    public static final Codec<FluidRequirement> CODEC = RecordCodecBuilder.<FluidRequirement>create(i -> i.group(
        TagKey.codec(Registries.FLUID).optionalFieldOf("fluid_tag")
            .forGetter(FluidRequirement::tag),
        BuiltInRegistries.FLUID.byNameCodec().optionalFieldOf("fluid")
            .forGetter(FluidRequirement::fluid),
        Codec.INT.fieldOf("amount").forGetter(FluidRequirement::amount)
    ).apply(i, FluidRequirement::new)).validate(r ->
        r.tag().isPresent() || r.fluid().isPresent()
            ? DataResult.success(r)
            : DataResult.error(() -> "fluid ingredient needs fluid_tag or fluid"));

    /**
     * A tag travels as its bare id and is rebuilt against the fluid registry on receipt; cast
     * widens the buffer type for composite.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, TagKey<Fluid>> TAG_STREAM_CODEC =
        ResourceLocation.STREAM_CODEC
            .map(id -> TagKey.create(Registries.FLUID, id), TagKey::location)
            .cast();
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidRequirement> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.optional(TAG_STREAM_CODEC), FluidRequirement::tag,
            ByteBufCodecs.optional(ByteBufCodecs.registry(Registries.FLUID)),
                FluidRequirement::fluid,
            ByteBufCodecs.VAR_INT, FluidRequirement::amount,
            FluidRequirement::new);

    /**
     * Reports whether {@code stored} satisfies this ingredient.
     *
     * @param stored the stored fluid
     * @return whether it is the required fluid or a member of the required tag
     */
    public boolean matches(Fluid stored) {
        // The exact fluid is checked first by identity; the tag is only consulted when that
        // misses.
        if (fluid.isPresent() && fluid.get() == stored) {
            return true;
        }
        // Tag membership is read through the built-in registry holder, so it reflects the
        // currently bound fluid tags.
        return tag.isPresent() && stored.builtInRegistryHolder().is(tag.get());
    }
}
