/*
 * Holds an emptying recipe as an item ingredient, an optional leftover stack, and a fluid with an
 * amount. The JSON codec reads a single ingredient and uses the private RESULTS codec to fold the
 * results list into one Outputs value. That value is then split into the record's leftover, fluid
 * and amount fields, and encoding rebuilds it from those same fields. The stream codec sends the
 * four fields directly. getResultItem reports the leftover, and the serializer and type come from
 * the EMPTYING entry.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.material.Fluid;

/**
 * An emptying recipe: a container in, its fluid out plus an optional leftover item. Read from
 * {@code ingredients[1]} (one item) and {@code results[]} (at most one item and exactly one fluid).
 */
public record AdaptedEmptyingRecipe(Ingredient input, ItemStack leftover, Fluid fluid, int amount)
        implements AdaptedRecipe {

    /**
     * Holds one decoded results list as a single value, so that the whole list can be one codec
     * field.
     */
    private record Outputs(ItemStack leftover, FluidOutput fluid) {}

    /**
     * Decoding goes through the entries in order: a fluid entry fills the fluid slot and an item
     * entry fills the leftover slot, and a second entry of either kind fails. For example, [item,
     * fluid] gives Outputs(stack, fluid), [fluid] gives an EMPTY leftover, and [item] alone fails
     * because it has no fluid.
     */
    private static final MapCodec<Outputs> RESULTS = AdaptedCodecs.RESULT_ENTRY.listOf().flatXmap(
        entries -> {
            ItemStack leftover = ItemStack.EMPTY;
            FluidOutput fluid = null;
            for (var entry : entries) {
                if (entry.left().isPresent()) {
                    if (fluid != null) {
                        return DataResult.error(() -> "more than one fluid result");
                    }
                    fluid = entry.left().get();
                } else {
                    if (!leftover.isEmpty()) {
                        return DataResult.error(() -> "more than one item result");
                    }
                    // Only the stack is kept, so the chance given on the item result is dropped
                    // when decoding.
                    leftover = entry.right().orElseThrow().stack();
                }
            }
            if (fluid == null) {
                return DataResult.error(() -> "emptying needs a fluid result");
            }
            return DataResult.success(new Outputs(leftover, fluid));
        },
        outputs -> {
            // Encoding writes the leftover first, with chance 1.0, and only when it is non-empty,
            // then the fluid. Decoding this list gives back the same Outputs.
            List<Either<FluidOutput, ChanceOutput>> entries = new ArrayList<>();
            if (!outputs.leftover().isEmpty()) {
                entries.add(Either.right(new ChanceOutput(outputs.leftover(), 1.0f)));
            }
            entries.add(Either.left(outputs.fluid()));
            return DataResult.success(entries);
        }
    ).fieldOf("results");

    /**
     * The getter rebuilds a FluidOutput from the separate fluid and amount fields, and the decoder
     * splits it apart again.
     */
    public static final MapCodec<AdaptedEmptyingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            AdaptedCodecs.singleIngredient().forGetter(AdaptedEmptyingRecipe::input),
            RESULTS.forGetter(r -> new Outputs(r.leftover(), new FluidOutput(r.fluid(), r.amount())))
    ).apply(i, (input, results) -> new AdaptedEmptyingRecipe(
        input, results.leftover(), results.fluid().fluid(), results.fluid().amount()
    )));

    /**
     * The leftover uses the optional stack codec because it is EMPTY when there is no item result.
     * The fluid is sent as a registry entry and the amount as a variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdaptedEmptyingRecipe> STREAM_CODEC =
        StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, AdaptedEmptyingRecipe::input,
            ItemStack.OPTIONAL_STREAM_CODEC, AdaptedEmptyingRecipe::leftover,
            ByteBufCodecs.registry(Registries.FLUID), AdaptedEmptyingRecipe::fluid,
            ByteBufCodecs.VAR_INT, AdaptedEmptyingRecipe::amount,
            AdaptedEmptyingRecipe::new
        );

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns ItemStack.EMPTY when the results had no item entry.
        return leftover;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return NonNullList.of(Ingredient.EMPTY, input);
    }

    @Override public RecipeSerializer<?> getSerializer() {
        return AdaptedRecipeTypes.EMPTYING.serializer();
    }

    @Override public RecipeType<?> getType() {
        return AdaptedRecipeTypes.EMPTYING.type();
    }
}
