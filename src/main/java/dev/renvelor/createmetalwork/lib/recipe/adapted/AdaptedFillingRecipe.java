/*
 * Holds a filling recipe as one item ingredient, one fluid requirement and a list of chance
 * outputs. The JSON codec reads a mixed ingredients list through the private INGREDIENTS codec.
 * That codec sorts the entries into an (item, fluid) pair, in whatever order they appear, and the
 * results list must hold only items and at least one of them. The stream codec sends the three
 * fields directly. The serializer and type come from the FILLING entry.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A filling recipe: a fluid folded into an item. Read from {@code ingredients[]} (exactly one item
 * and one fluid requirement) and {@code results[]}.
 */
public record AdaptedFillingRecipe(Ingredient item, FluidRequirement fluid, List<ChanceOutput> results)
        implements AdaptedRecipe {

    /**
     * Decoding sorts each entry by kind, so [fluid, item] and [item, fluid] give the same pair. A
     * second item or a second fluid fails.
     */
    private static final MapCodec<Pair<Ingredient, FluidRequirement>> INGREDIENTS =
        AdaptedCodecs.INGREDIENT_ENTRY.listOf().flatXmap(
            entries -> {
                Ingredient item = null;
                FluidRequirement fluid = null;
                for (var entry : entries) {
                    if (entry.left().isPresent()) {
                        if (fluid != null) {
                            return DataResult.error(() -> "more than one fluid ingredient");
                        }
                        fluid = entry.left().get();
                    } else {
                        if (item != null) {
                            return DataResult.error(() -> "more than one item ingredient");
                        }
                        item = entry.right().orElseThrow();
                    }
                }
                // An item without a fluid, a fluid without an item, or an empty list all fail
                // here.
                return item == null || fluid == null
                    ? DataResult.<Pair<Ingredient, FluidRequirement>>error(
                        () -> "filling needs one item and one fluid ingredient")
                    : DataResult.success(Pair.of(item, fluid));
            },
            pair -> DataResult.success(
                List.<Either<FluidRequirement, Ingredient>>of(
                    Either.right(pair.getFirst()), Either.left(pair.getSecond())))
        ).fieldOf("ingredients");

    /**
     * The getter packs item and fluid back into a Pair so that it matches the shape INGREDIENTS
     * decodes to.
     */
    public static final MapCodec<AdaptedFillingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            INGREDIENTS.forGetter(r -> Pair.of(r.item(), r.fluid())),
            AdaptedCodecs.itemResults("results").forGetter(AdaptedFillingRecipe::results)
    ).apply(i, (ingredients, results) -> new AdaptedFillingRecipe(
            ingredients.getFirst(), ingredients.getSecond(), results)));

    /**
     * The fluid requirement is sent with its own stream codec, after the item, with the field
     * order matching the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdaptedFillingRecipe> STREAM_CODEC =
        StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, AdaptedFillingRecipe::item,
            FluidRequirement.STREAM_CODEC, AdaptedFillingRecipe::fluid,
            AdaptedCodecs.OUTPUTS_STREAM_CODEC, AdaptedFillingRecipe::results,
            AdaptedFillingRecipe::new
        );

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // JSON decoding always yields at least one result; the empty check covers a record built
        // directly with an empty list.
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0).stack();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Only the item is listed, because the fluid requirement is not an Ingredient.
        return NonNullList.of(Ingredient.EMPTY, item);
    }

    @Override public RecipeSerializer<?> getSerializer() {
        return AdaptedRecipeTypes.FILLING.serializer();
    }

    @Override public RecipeType<?> getType() {
        return AdaptedRecipeTypes.FILLING.type();
    }
}
