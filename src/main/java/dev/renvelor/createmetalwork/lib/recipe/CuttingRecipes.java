package dev.renvelor.createmetalwork.lib.recipe;

import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedPlateRecipe;
import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipeTypes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/**
 * Assembles a loader-neutral {@link PlateRecipeView} catalog of every
 * {@code farmersdelight:cutting} recipe: the live set (read via
 * {@link RecipeReflection}) plus the adapted set from
 * {@link AdaptedRecipeTypes}. Built fresh per call.
 */
public final class CuttingRecipes {

    private static final ResourceLocation CUTTING_TYPE =
        ResourceLocation.fromNamespaceAndPath("farmersdelight", "cutting");

    private CuttingRecipes() {}

    public static List<PlateRecipeView> all(Level level) {
        List<PlateRecipeView> views = new ArrayList<>();
        for (Recipe<?> recipe : LiveRecipes.of(level, CUTTING_TYPE)) {
            // An ingredient-less cutting recipe would make get(0) throw, so it is dropped.
            if (recipe.getIngredients().isEmpty()) {
                continue;
            }
            views.add(new PlateRecipeView(
                recipe.getIngredients().get(0),
                tool -> RecipeReflection.toolMatches(recipe, tool),
                RecipeReflection.getChanceOutputs(recipe)));
        }
        // Adapted recipes come after the live ones in the catalog.
        for (AdaptedPlateRecipe recipe : AdaptedRecipeTypes.CUTTING.recipes(level)) {
            views.add(recipe.view());
        }
        return views;
    }
}
