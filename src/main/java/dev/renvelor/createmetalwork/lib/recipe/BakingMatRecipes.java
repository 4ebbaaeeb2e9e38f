package dev.renvelor.createmetalwork.lib.recipe;

import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedPlateRecipe;
import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipeTypes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeEligibility;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/**
 * Assembles a loader-neutral {@link PlateRecipeView} catalog of every
 * baking-mat recipe:
 * <ul>
 *   <li>the live {@code ubesdelight:baking_mat} set, read via
 *       {@link LiveRecipes}, which survives the type being absent;</li>
 *   <li>the adapted set from {@link AdaptedRecipeTypes}.</li>
 * </ul>
 */
public final class BakingMatRecipes {

    private static final ResourceLocation BAKING_MAT_TYPE =
        ResourceLocation.fromNamespaceAndPath("ubesdelight", "baking_mat");

    private BakingMatRecipes() {}

    /** Live recipes (read via {@link RecipeReflection}) and adapted recipes
     * projected into the loader-neutral view, built fresh per call. */
    public static List<PlateRecipeView> all(Level level) {
        List<PlateRecipeView> views = new ArrayList<>();
        // Ineligible live recipes are filtered before get(0) is read, so eligibility is what keeps
        // that index in range.
        for (Recipe<?> recipe : LiveRecipes.of(level, BAKING_MAT_TYPE)) {
            if (!PlateRecipeEligibility.bakingMatLive(recipe)) {
                continue;
            }
            // The tool matcher delegates to the live recipe on each call, so the view keeps a
            // reference to the recipe.
            views.add(new PlateRecipeView(
                recipe.getIngredients().get(0),
                tool -> RecipeReflection.toolMatches(recipe, tool),
                RecipeReflection.getChanceOutputs(recipe)));
        }
        // Adapted recipes follow the live ones, so a caller taking the first match prefers live
        // recipes.
        for (AdaptedPlateRecipe recipe : AdaptedRecipeTypes.BAKING_MAT.recipes(level)) {
            views.add(recipe.view());
        }
        return views;
    }
}
