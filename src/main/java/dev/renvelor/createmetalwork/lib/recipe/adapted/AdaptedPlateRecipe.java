package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A one-input plate recipe with an optional tool. One value type serves all four kinds; the kind
 * decides the json shape: cutting and baking mat read {@code ingredients[1]}, {@code tool} and
 * {@code result}, pressing reads {@code ingredients[1]} and {@code results}, compacting additionally
 * accepts a {@code heat_requirement}.
 */
public record AdaptedPlateRecipe(Kind kind, Ingredient input, Optional<Ingredient> tool,
                                 List<ChanceOutput> results) implements AdaptedRecipe {

    public enum Kind { CUTTING, BAKING_MAT, PRESSING, COMPACTING }

    /** A plate cannot heat, so any {@code heat_requirement} other than {@code "none"} is refused. */
    private static final Codec<String> UNHEATED = Codec.STRING.validate(
        heat -> "none".equals(heat)
            ? DataResult.success(heat)
            : DataResult.error(() -> "a plate cannot heat; heat_requirement must be none, was " + heat)
    );

    static MapCodec<AdaptedPlateRecipe> codec(Kind kind) {
        return switch (kind) {
            // Cutting and baking mat require a tool, so a decoded recipe of these kinds always has
            // one; the results field is named "result" here, not "results".
            case CUTTING, BAKING_MAT -> RecordCodecBuilder.mapCodec(i -> i.group(
                    AdaptedCodecs.singleIngredient().forGetter(AdaptedPlateRecipe::input),
                    Ingredient.CODEC_NONEMPTY.fieldOf("tool").forGetter(r -> r.tool().orElse(Ingredient.EMPTY)),
                    AdaptedCodecs.itemResults("result").forGetter(AdaptedPlateRecipe::results)
            ).apply(i, (input, tool, results) -> new AdaptedPlateRecipe(
                kind, input, Optional.of(tool), results)));

            // Pressing and compacting never read a tool, so their tool is always empty after json
            // decoding.
            case PRESSING -> RecordCodecBuilder.mapCodec(i -> i.group(
                    AdaptedCodecs.itemIngredients(1).forGetter(r -> List.of(r.input())),
                    AdaptedCodecs.itemResults("results").forGetter(AdaptedPlateRecipe::results)
            ).apply(i, (inputs, results) -> new AdaptedPlateRecipe(
                kind, inputs.get(0), Optional.empty(), results)));

            case COMPACTING -> RecordCodecBuilder.mapCodec(i -> i.group(
                    AdaptedCodecs.itemIngredients(1).forGetter(r -> List.of(r.input())),
                    UNHEATED.optionalFieldOf("heat_requirement", "none").forGetter(r -> "none"),
                    AdaptedCodecs.itemResults("results").forGetter(AdaptedPlateRecipe::results)
            ).apply(i, (inputs, heat, results) -> new AdaptedPlateRecipe(
                kind, inputs.get(0), Optional.empty(), results)));
        };
    }

    /**
     * One wire shape for every kind; the kind is fixed by the entry's serializer, not sent.
     */
    static StreamCodec<RegistryFriendlyByteBuf, AdaptedPlateRecipe> streamCodec(Kind kind) {
        return StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, AdaptedPlateRecipe::input,
            ByteBufCodecs.optional(Ingredient.CONTENTS_STREAM_CODEC), AdaptedPlateRecipe::tool,
            AdaptedCodecs.OUTPUTS_STREAM_CODEC, AdaptedPlateRecipe::results,
            (input, tool, results) -> new AdaptedPlateRecipe(kind, input, tool, results)
        );
    }

    /** This recipe as a plate view; the tool is null when there is none. */
    public PlateRecipeView view() {
        // An Ingredient is already a Predicate of ItemStack; a missing tool becomes null.
        return new PlateRecipeView(input, tool.isPresent() ? tool.get() : null, results);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0).stack();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return NonNullList.of(Ingredient.EMPTY, input);
    }

    @Override public RecipeSerializer<?> getSerializer() {
        return AdaptedRecipeTypes.plate(kind).serializer();
    }

    @Override public RecipeType<?> getType() {
        return AdaptedRecipeTypes.plate(kind).type();
    }
}
