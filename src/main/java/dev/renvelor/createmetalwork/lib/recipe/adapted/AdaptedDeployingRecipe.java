/*
 * Holds a deploying recipe as two item ingredients and a list of chance outputs. The JSON codec
 * reads an item-only ingredients list of exactly two entries, in the order base then applied, plus
 * a non-empty item results list. The stream codec sends the three fields one after another. The
 * vanilla Recipe methods expose the first result and both ingredients, and the serializer and type
 * are taken from the shared DEPLOYING entry.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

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
 * A deploying recipe: an item applied to a base. Read from {@code ingredients[2]}
 * {@code [base, applied]} and {@code results[]}.
 */
public record AdaptedDeployingRecipe(Ingredient base, Ingredient applied, List<ChanceOutput> results)
        implements AdaptedRecipe {

    /**
     * itemIngredients(2) rejects any list that does not hold exactly two items, so get(0) and
     * get(1) always exist here; encoding writes the pair back in the same [base, applied] order.
     */
    public static final MapCodec<AdaptedDeployingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            AdaptedCodecs.itemIngredients(2).forGetter(r -> List.of(r.base(), r.applied())),
            AdaptedCodecs.itemResults("results").forGetter(AdaptedDeployingRecipe::results)
    ).apply(i, (ingredients, results) -> new AdaptedDeployingRecipe(
            ingredients.get(0), ingredients.get(1), results)));

    /**
     * On the wire base and applied travel as two separate ingredients rather than as a list, so
     * the field order here must match the constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdaptedDeployingRecipe> STREAM_CODEC =
        StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, AdaptedDeployingRecipe::base,
            Ingredient.CONTENTS_STREAM_CODEC, AdaptedDeployingRecipe::applied,
            AdaptedCodecs.OUTPUTS_STREAM_CODEC, AdaptedDeployingRecipe::results,
            AdaptedDeployingRecipe::new
        );

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // JSON decoding always yields at least one result; the empty check covers a record built
        // directly with an empty list.
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0).stack();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // The first argument is the list's default element, so the list holds exactly two entries:
        // base then applied.
        return NonNullList.of(Ingredient.EMPTY, base, applied);
    }

    @Override public RecipeSerializer<?> getSerializer() {
        return AdaptedRecipeTypes.DEPLOYING.serializer();
    }

    @Override public RecipeType<?> getType() {
        return AdaptedRecipeTypes.DEPLOYING.type();
    }
}
