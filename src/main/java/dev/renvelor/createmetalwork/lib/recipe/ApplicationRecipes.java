package dev.renvelor.createmetalwork.lib.recipe;

import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedDeployingRecipe;
import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipeTypes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.ChanceOutput;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves an "apply {@code held} to {@code placed}" interaction against Create's
 * live deploying recipes first (ingredients[0] = base, ingredients[1] = applied),
 * then the adapted addon deploying recipes.
 */
public final class ApplicationRecipes {

    private static final ResourceLocation DEPLOYING_TYPE =
            ResourceLocation.fromNamespaceAndPath("create", "deploying");

    private ApplicationRecipes() {}

    /** A resolved application: the result replacing the base, plus any
     * secondary outputs of the recipe. */
    public record Applied(ItemStack result, List<ItemStack> leftovers) {}

    /**
     * @return the applied result, or {@code null} when either stack is empty or
     *     no recipe binds {@code placed}+{@code held}. Never mutates
     *     {@code held}.
     */
    @Nullable
    public static Applied find(Level level, ItemStack placed, ItemStack held) {
        if (placed.isEmpty() || held.isEmpty()) {
            return null;
        }
        // Live tier: Create's deploying recipes, looked up by registry id so a
        // missing type falls through to the adapted tier.
        Applied live = findLive(level, placed, held);
        // A matching live recipe always wins; the adapted recipes are never consulted once Create
        // yields a result.
        if (live != null) {
            return live;
        }
        // Adapted tier: addon recipes, with chance outputs rolled.
        for (AdaptedDeployingRecipe recipe : AdaptedRecipeTypes.DEPLOYING.recipes(level)) {
            // Ingredient order matters: base tests the placed stack, applied tests the held stack,
            // never the reverse.
            if (recipe.base().test(placed) && recipe.applied().test(held)) {
                List<ItemStack> results =
                    ChanceOutput.roll(recipe.results(), level.random);
                // A roll whose first stack is empty has no base replacement, so the search moves
                // on to the next adapted recipe instead of returning.
                if (!results.isEmpty() && !results.get(0).isEmpty()) {
                    // Copies keep the rolled stacks apart from the recipe's own results, so a
                    // caller changing the result cannot alter later rolls.
                    return new Applied(results.get(0).copy(),
                        results.subList(1, results.size()).stream()
                            .map(ItemStack::copy).toList());
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static Applied findLive(Level level, ItemStack placed, ItemStack held) {
        try {
            // Looked up at run time rather than linked, so this compiles and runs whether or not
            // Create provides the type.
            RecipeType<?> deployingType = BuiltInRegistries.RECIPE_TYPE.get(DEPLOYING_TYPE);
            if (deployingType == null) return null;
            // Raw cast needed because the registry gives a wildcard type that getAllRecipesFor
            // will not accept.
            Collection<RecipeHolder<?>> recipes = level.getRecipeManager().getAllRecipesFor((RecipeType) deployingType);
            for (RecipeHolder<?> holder : recipes) {
                Recipe<?> recipe = holder.value();
                NonNullList<Ingredient> ingredients = recipe.getIngredients();
                // Recipes with fewer than two ingredients cannot describe a base plus an applied
                // item and are skipped.
                if (ingredients.size() < 2) continue;
                if (!ingredients.get(0).test(placed) || !ingredients.get(1).test(held)) continue;
                // [0] = replacement base, rest = secondary outputs.
                List<ItemStack> results = RecipeReflection.getRollableResults(recipe, level.random);
                // Chance rolls may drop every output; such a recipe is skipped rather than treated
                // as a match.
                if (results.isEmpty()) continue;
                ItemStack result = results.get(0);
                if (result.isEmpty()) continue;
                List<ItemStack> leftovers =
                        results.subList(1, results.size()).stream().map(ItemStack::copy).toList();
                return new Applied(result.copy(), leftovers);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
