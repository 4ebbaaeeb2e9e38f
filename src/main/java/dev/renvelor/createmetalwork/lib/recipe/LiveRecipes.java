package dev.renvelor.createmetalwork.lib.recipe;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The shared "all live recipes of a type" read for the recipe catalogs
 * ({@link CuttingRecipes} / {@link BakingMatRecipes} / {@link PressRecipes}),
 * taken from {@code RecipeManager.getAllRecipesFor}.
 */
final class LiveRecipes {

    private LiveRecipes() {}

    /**
     * Every live recipe of {@code typeId}, or empty when the type is not
     * registered or the lookup fails.
     */
    static List<Recipe<?>> of(Level level, ResourceLocation typeId) {
        try {
            // A missing type yields an empty list rather than an error, so catalogs still include
            // their adapted recipes.
            RecipeType<?> type = BuiltInRegistries.RECIPE_TYPE.get(typeId);
            if (type == null) {
                return List.of();
            }
            // Raw cast needed because the registry gives a wildcard type that getAllRecipesFor
            // will not accept.
            Collection<RecipeHolder<?>> holders = level.getRecipeManager().getAllRecipesFor((RecipeType) type);
            // The returned list is unmodifiable.
            return holders.stream().<Recipe<?>>map(RecipeHolder::value).toList();
        } catch (Exception e) {
            // Any failure during lookup becomes an empty result, not an exception for the caller.
            return List.of();
        }
    }
}
