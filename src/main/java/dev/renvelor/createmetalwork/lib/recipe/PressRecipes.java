package dev.renvelor.createmetalwork.lib.recipe;

import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedPlateRecipe;
import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipeTypes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeEligibility;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/**
 * Assembles loader-neutral {@link PlateRecipeView} catalogs of Create's
 * {@code create:pressing} and {@code create:compacting} recipes: the live sets
 * that pass their eligibility check (outputs read via {@link RecipeReflection})
 * plus the adapted sets from {@link AdaptedRecipeTypes}. Built fresh per call.
 */
public final class PressRecipes {

    private static final ResourceLocation PRESSING_TYPE =
        ResourceLocation.fromNamespaceAndPath("create", "pressing");
    private static final ResourceLocation COMPACTING_TYPE =
        ResourceLocation.fromNamespaceAndPath("create", "compacting");

    private PressRecipes() {}

    /** The eligible live set; the adapted set appends unconditionally. */
    public static List<PlateRecipeView> pressing(Level level) {
        // live returns a fresh ArrayList, so appending adapted views here is allowed.
        List<PlateRecipeView> views = live(level, PRESSING_TYPE, PlateRecipeEligibility::pressingLive);
        for (AdaptedPlateRecipe recipe : AdaptedRecipeTypes.PRESSING.recipes(level)) {
            views.add(recipe.view());
        }
        return views;
    }

    public static List<PlateRecipeView> compacting(Level level) {
        List<PlateRecipeView> views = live(level, COMPACTING_TYPE, PlateRecipeEligibility::compactingLive);
        for (AdaptedPlateRecipe recipe : AdaptedRecipeTypes.COMPACTING.recipes(level)) {
            views.add(recipe.view());
        }
        return views;
    }

    // Live views carry no tool matcher.
    private static List<PlateRecipeView> live(Level level, ResourceLocation type,
                                              Predicate<Recipe<?>> eligible) {
        List<PlateRecipeView> views = new ArrayList<>();
        for (Recipe<?> recipe : LiveRecipes.of(level, type)) {
            // The eligibility check must guarantee at least one ingredient, since get(0) is read
            // without a size check.
            if (!eligible.test(recipe)) {
                continue;
            }
            // A null tool matcher marks a view with no tool requirement.
            views.add(new PlateRecipeView(
                recipe.getIngredients().get(0),
                null,
                RecipeReflection.getChanceOutputs(recipe)));
        }
        return views;
    }
}
