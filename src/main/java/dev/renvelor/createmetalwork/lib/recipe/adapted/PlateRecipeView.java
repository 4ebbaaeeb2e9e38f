package dev.renvelor.createmetalwork.lib.recipe.adapted;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.Nullable;

/**
 * What a plated recipe is, with its source type stripped away: one input, an optional tool that
 * must be held to strike it, and several chance-weighted outputs.
 *
 * @param input   the food struck
 * @param tool    the tool that must be held, or null when any will do
 * @param results every output, each rolled on its own; empty means nothing comes out
 */
public record PlateRecipeView(
        Ingredient input,
        @Nullable Predicate<ItemStack> tool,
        List<ChanceOutput> results) {
    /** Reports whether {@code food} is what this plate turns. */
    public boolean accepts(ItemStack food) {
        return input.test(food);
    }

    /** Reports whether {@code held} is good enough to strike with. */
    public boolean acceptsTool(ItemStack held) {
        // A null tool means any held stack, even an empty one, passes.
        return tool == null || tool.test(held);
    }

    /** Rolls every output independently; each may or may not come up. */
    public List<ItemStack> roll(RandomSource random) {
        return ChanceOutput.roll(results, random);
    }

    @Nullable
    public Predicate<ItemStack> tool() {
        return tool;
    }
}
