package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.renvelor.createmetalwork.lib.recipe.RecipeReflection;

import java.util.Collection;

import net.minecraft.world.item.crafting.Recipe;

/**
 * A plate reproduces only what it can do by hand: one item in, results out, optionally a tool
 * to strike it. These predicates filter out recipes needing what it can't imitate, such as
 * fluid inputs, fluid results or heat.
 *
 * <p>Each recipe family has a JSON form, checked on raw recipe files, and a live form, checked
 * on loaded recipes, sharing a name and a rule.
 */
public final class PlateRecipeEligibility {
    private PlateRecipeEligibility() {}

    /**
     * Reports whether a {@code pressing} recipe's input list is a single plain item.
     *
     * @param recipe the parsed JSON
     * @return whether a press in hand can do it
     */
    public static boolean pressingJson(JsonObject recipe) {
        return singleItemIngredient(recipe);
    }

    /**
     * Reports whether a {@code compacting} recipe needs no heat, has a single plain item input
     * and has no fluid results.
     *
     * @param recipe the parsed JSON
     * @return whether a plate in hand can do it
     */
    public static boolean compactingJson(JsonObject recipe) {
        JsonElement heat = recipe.get("heat_requirement");
        // A missing heat_requirement, or the plain string "none", counts as no heat; any other
        // value, including a non-string, rejects the recipe.
        if (heat != null && !(heat.isJsonPrimitive() && "none".equals(heat.getAsString()))) {
            return false;                    // a blaze burner has nothing to offer a plate
        }
        if (!singleItemIngredient(recipe)) {
            return false;
        }
        if (recipe.get("results") instanceof JsonArray results) {
            for (JsonElement result : results) {
                // Any result object carrying an "amount" key is treated as a fluid result.
                if (result.isJsonObject() && result.getAsJsonObject().has("amount")) {
                    return false;            // a fluid result needs a machine
                }
            }
        }
        return true;
    }

    /**
     * Reports whether an Ube's Delight {@code baking_mat} recipe has one ingredient.
     *
     * @param recipe the parsed JSON
     * @return its eligibility
     */
    public static boolean bakingMatJson(JsonObject recipe) {
        // Only the count is checked; the ingredient's kind is not examined.
        return recipe.get("ingredients") instanceof JsonArray ingredients
            && ingredients.size() == 1;
    }

    /**
     * Live twin of {@link #pressingJson(JsonObject)}.
     *
     * @param recipe a loaded recipe
     * @return whether a press in hand can do it
     */
    public static boolean pressingLive(Recipe<?> recipe) {
        // If the recipe has no getFluidIngredients method or it returns something that is not a
        // collection, isEmpty treats it as no fluid inputs.
        return recipe.getIngredients().size() == 1
            && isEmpty(RecipeReflection.invoke(recipe, "getFluidIngredients"));
    }

    /**
     * Live twin of {@link #compactingJson(JsonObject)}.
     *
     * @param recipe a loaded recipe
     * @return whether a plate in hand can do it
     */
    public static boolean compactingLive(Recipe<?> recipe) {
        if (!pressingLive(recipe)) {
            return false;
        }
        if (!isEmpty(RecipeReflection.invoke(recipe, "getFluidResults"))) {
            return false;
        }
        Object heat = RecipeReflection.invoke(recipe, "getRequiredHeat");
        // No heat method counts as no heat; otherwise only an enum constant named NONE passes.
        return heat == null || heat instanceof Enum<?> e && e.name().equals("NONE");
    }

    /**
     * Live twin of {@link #bakingMatJson(JsonObject)}.
     *
     * @param recipe a loaded recipe
     * @return whether it has one ingredient
     */
    public static boolean bakingMatLive(Recipe<?> recipe) {
        return recipe.getIngredients().size() == 1;
    }

    private static boolean singleItemIngredient(JsonObject recipe) {
        // A missing or non-array "ingredients", or any size but one, fails.
        if (!(recipe.get("ingredients") instanceof JsonArray ingredients)
            || ingredients.size() != 1) {
            return false;
        }
        if (!ingredients.get(0).isJsonObject()) {
            return true;                     // a bare id is plain
        }
        JsonObject ingredient = ingredients.get(0).getAsJsonObject();
        // An object with amount, fluid_tag or fluid is a fluid ingredient, not an item.
        return !ingredient.has("amount") && !ingredient.has("fluid_tag")
            && !ingredient.has("fluid");
    }

    private static boolean isEmpty(Object maybeCollection) {
        // Anything that is not a collection, including null, counts as empty.
        return !(maybeCollection instanceof Collection<?> collection) || collection.isEmpty();
    }
}
