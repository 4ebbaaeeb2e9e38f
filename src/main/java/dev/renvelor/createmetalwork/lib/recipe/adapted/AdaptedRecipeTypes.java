/*
 * Declares one Entry per adapted recipe kind. Each entry pairs a path with its own RecipeType
 * instance and a RecipeSerializer that just hands back the codecs passed in. The filling, emptying
 * and deploying entries use those records' static codecs. The four plate entries build their
 * codecs from an AdaptedPlateRecipe.Kind, and plate() maps a kind back to its entry, so a plate
 * recipe's getSerializer and getType resolve to the entry that decoded it. ALL collects the seven
 * entries.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** The adapted recipe types and serializers, one {@link Entry} per type. */
public final class AdaptedRecipeTypes {

    /** One adapted type and its serializer (same path for both), with convenience lookups. */
    public static final class Entry<R extends Recipe<RecipeInput>> {

        /**
         * Used both as the type's toString and as the name returned by path(), so a type and its
         * serializer share one path.
         */
        private final String path;
        private final RecipeType<R> type;
        private final RecipeSerializer<R> serializer;

        Entry(String path, MapCodec<R> codec, StreamCodec<RegistryFriendlyByteBuf, R> streamCodec) {
            this.path = path;
            // Each Entry makes its own RecipeType object, and recipes(level) looks recipes up by
            // this object.
            this.type = new RecipeType<>() {
                @Override
                public String toString() {
                    return path;
                }
            };
            // The serializer keeps no state of its own and returns the codecs given to the
            // constructor unchanged.
            this.serializer = new RecipeSerializer<>() {
                @Override
                public MapCodec<R> codec() {
                    return codec;
                }

                @Override
                public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() {
                    return streamCodec;
                }
            };
        }

        public String path() {
            return path;
        }

        public RecipeType<R> type() {
            return type;
        }

        public RecipeSerializer<R> serializer() {
            return serializer;
        }

        /** All recipes of this type known to the level's recipe manager. */
        public List<R> recipes(Level level) {
            // Unwraps each RecipeHolder to its recipe, dropping the ids. Stream.toList returns a
            // list that cannot be modified.
            return level.getRecipeManager().getAllRecipesFor(type).stream()
                .map(RecipeHolder::value)
                .toList();
        }
    }

    private AdaptedRecipeTypes() {}

    /**
     * Static fields initialize from top to bottom, so every entry must stay above ALL; if one came
     * after it, List.of would get a null element and throw during class initialization.
     */
    public static final Entry<AdaptedFillingRecipe> FILLING = new Entry<>(
        "adapted_filling", AdaptedFillingRecipe.CODEC, AdaptedFillingRecipe.STREAM_CODEC);

    public static final Entry<AdaptedEmptyingRecipe> EMPTYING = new Entry<>(
        "adapted_emptying", AdaptedEmptyingRecipe.CODEC, AdaptedEmptyingRecipe.STREAM_CODEC);

    public static final Entry<AdaptedDeployingRecipe> DEPLOYING = new Entry<>(
        "adapted_deploying", AdaptedDeployingRecipe.CODEC, AdaptedDeployingRecipe.STREAM_CODEC);

    // All four plate types parse into AdaptedPlateRecipe; the kind decides which json shape is read.
    public static final Entry<AdaptedPlateRecipe> CUTTING = plateEntry("adapted_cutting",
        AdaptedPlateRecipe.Kind.CUTTING);
    public static final Entry<AdaptedPlateRecipe> BAKING_MAT = plateEntry("adapted_baking_mat",
        AdaptedPlateRecipe.Kind.BAKING_MAT);
    public static final Entry<AdaptedPlateRecipe> PRESSING = plateEntry("adapted_pressing",
        AdaptedPlateRecipe.Kind.PRESSING);
    public static final Entry<AdaptedPlateRecipe> COMPACTING = plateEntry("adapted_compacting",
        AdaptedPlateRecipe.Kind.COMPACTING);

    /**
     * The kind is captured in both codecs, so every recipe this entry decodes, from JSON or from
     * the network, carries that kind.
     */
    private static Entry<AdaptedPlateRecipe> plateEntry(String path, AdaptedPlateRecipe.Kind kind) {
        return new Entry<>(path, AdaptedPlateRecipe.codec(kind), AdaptedPlateRecipe.streamCodec(kind));
    }

    /**
     * This switch expression has no default, so adding a Kind stops compilation until it gets a
     * case here and an entry above.
     */
    static Entry<AdaptedPlateRecipe> plate(AdaptedPlateRecipe.Kind kind) {
        return switch (kind) {
            case CUTTING -> CUTTING;
            case BAKING_MAT -> BAKING_MAT;
            case PRESSING -> PRESSING;
            case COMPACTING -> COMPACTING;
        };
    }

    /** Every adapted type. */
    public static final List<Entry<?>> ALL = List.of(
        FILLING, EMPTYING, DEPLOYING, CUTTING, BAKING_MAT, PRESSING, COMPACTING);
}
