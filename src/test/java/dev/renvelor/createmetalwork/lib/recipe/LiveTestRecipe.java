/*
 * Acts as another mod's recipe type that the tests register under that mod's id. Its record
 * components are named like getters, so the record's own accessors are the public no-argument
 * methods RecipeReflection.invoke looks up by name, and Output's stack() and chance() are the
 * names it falls back to. register parses a recipe's JSON into these fields; matches, assemble and
 * getResultItem give nothing, so only reflective reads see its content.
 */
package dev.renvelor.createmetalwork.lib.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.renvelor.createmetalwork.lib.recipe.adapted.ChanceOutput;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A recipe of another mod, as RecipeReflection meets it: rollable results read through
 * {@code stack()} and {@code chance()}, a tool and a required heat, all by reflection.
 */
public record LiveTestRecipe(RecipeType<?> getType, RecipeSerializer<?> getSerializer,
                             NonNullList<Ingredient> getIngredients, Ingredient getTool,
                             List<Output> getRollableResults, Heat getRequiredHeat)
        implements Recipe<RecipeInput> {

    /**
     * Parsed from heat_requirement by upper-casing, so "heated" becomes HEATED and any word other
     * than none or heated makes valueOf throw.
     */
    public enum Heat { NONE, HEATED }

    public record Output(ItemStack stack, float chance) {}

    /** Registers a live type and serializer under {@code id}, reading ingredients, tool, results and heat. */
    public static void register(String id) {
        // A fresh type per call, so each registered id maps to its own instance.
        RecipeType<LiveTestRecipe> type = new RecipeType<>() { };
        RecipeSerializer<LiveTestRecipe> serializer = new RecipeSerializer<>() {
            @Override
            public MapCodec<LiveTestRecipe> codec() {
                // Ingredients are a required list of non-empty ingredients, the tool is optional,
                // results reuse ChanceOutput's codec, and heat_requirement defaults to "none".
                return RecordCodecBuilder.mapCodec(i -> i.group(
                    Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(r -> r.getIngredients()),
                    Ingredient.CODEC_NONEMPTY.optionalFieldOf("tool").forGetter(r -> Optional.ofNullable(r.getTool())),
                    ChanceOutput.CODEC.listOf().fieldOf("results").forGetter(r -> List.of()),
                    Codec.STRING.optionalFieldOf("heat_requirement", "none").forGetter(r -> "none")
                ).apply(i, (ingredients, tool, results, heat) -> new LiveTestRecipe(type, this,
                    NonNullList.of(Ingredient.EMPTY, ingredients.toArray(Ingredient[]::new)), tool.orElse(null),
                    results.stream().map(o -> new Output(o.stack(), o.chance())).toList(),
                    Heat.valueOf(heat.toUpperCase()))));
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, LiveTestRecipe> streamCodec() {
                throw new UnsupportedOperationException();
            }
        };
        // Type and serializer are registered under the same id, such as create:pressing.
        Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.parse(id), type);
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.parse(id), serializer);
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        // Never matches, so any lookup through matches finds nothing here.
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }
}
