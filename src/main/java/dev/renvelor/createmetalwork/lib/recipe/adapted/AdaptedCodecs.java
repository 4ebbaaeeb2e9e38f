package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Ingredient;

/** Shared codec pieces for the adapted recipes: the {@code ingredients[]} and {@code results[]} fields. */
final class AdaptedCodecs {

    private AdaptedCodecs() {}

    /** An {@code ingredients[]} entry: a fluid requirement OR an item ingredient. */
    static final Codec<Either<FluidRequirement, Ingredient>> INGREDIENT_ENTRY =
        Codec.either(FluidRequirement.CODEC, Ingredient.CODEC_NONEMPTY);

    /** A {@code results[]} entry: a fluid output OR an item stack with a chance. */
    static final Codec<Either<FluidOutput, ChanceOutput>> RESULT_ENTRY =
        Codec.either(FluidOutput.CODEC, ChanceOutput.CODEC);

    /**
     * Ships only the chance outputs, so a fluid result never reaches the network; fluid fields
     * travel through their own stream codecs.
     */
    static final StreamCodec<RegistryFriendlyByteBuf, List<ChanceOutput>> OUTPUTS_STREAM_CODEC =
        ChanceOutput.STREAM_CODEC.apply(ByteBufCodecs.list());

    static final StreamCodec<RegistryFriendlyByteBuf, List<Ingredient>> INGREDIENTS_STREAM_CODEC =
        Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list());

    /** An {@code ingredients[]} list holding exactly one ingredient, read as that ingredient. */
    static MapCodec<Ingredient> singleIngredient() {
        // A list of zero or two or more ingredients fails decoding; encoding always writes a
        // one-element list, so a decode and re-encode round-trips to the same shape.
        return Ingredient.CODEC_NONEMPTY.listOf().flatXmap(
            list -> list.size() == 1
                ? DataResult.success(list.get(0))
                : DataResult.error(() -> "expected exactly one ingredient, found " + list.size()),
            ingredient -> DataResult.success(List.of(ingredient))
        ).fieldOf("ingredients");
    }

    /** {@code ingredients[]} entries that must all be plain items, exactly {@code size} of them. */
    static MapCodec<List<Ingredient>> itemIngredients(int size) {
        // Decoding fails on the first fluid entry before the count is checked, so a list with one
        // fluid and the wrong count reports the fluid.
        return INGREDIENT_ENTRY.listOf().flatXmap(
            entries -> {
                List<Ingredient> ingredients = new ArrayList<>();
                for (var entry : entries) {
                    if (entry.left().isPresent()) {
                        return DataResult.error(() -> "fluid ingredients are not supported here");
                    }
                    ingredients.add(entry.right().orElseThrow());
                }
                // The count is checked only on decode; encoding wraps whatever list it is given,
                // so a caller must pass exactly size ingredients to stay readable.
                return ingredients.size() == size
                    ? DataResult.success(ingredients)
                    : DataResult.error(() -> "expected " + size + " item ingredients, found "
                        + ingredients.size());
            },
            ingredients -> DataResult.success(
                ingredients.stream().map(Either::<FluidRequirement, Ingredient>right).toList())
        ).fieldOf("ingredients");
    }

    /** Item-only results under the given field name; at least one is required. */
    static MapCodec<List<ChanceOutput>> itemResults(String name) {
        // An empty results list is refused on decode, which lets readers take results.get(0) for a
        // parsed recipe; encoding does not check emptiness.
        return RESULT_ENTRY.listOf().flatXmap(
            entries -> {
                List<ChanceOutput> items = new ArrayList<>();
                for (var entry : entries) {
                    if (entry.left().isPresent()) {
                        return DataResult.error(() -> "fluid results are not supported here");
                    }
                    items.add(entry.right().orElseThrow());
                }
                return items.isEmpty()
                    ? DataResult.error(() -> "a recipe needs at least one result")
                    : DataResult.success(items);
            },
            items -> DataResult.success(
                items.stream().map(Either::<FluidOutput, ChanceOutput>right).toList())
        ).fieldOf(name);
    }
}
