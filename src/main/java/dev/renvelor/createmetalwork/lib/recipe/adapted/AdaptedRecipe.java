package dev.renvelor.createmetalwork.lib.recipe.adapted;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;

/**
 * Common shape of the adapted recipes. They are matched by the machines' own code; the vanilla
 * {@link Recipe} surface is stubbed so they never match, craft or show up in the recipe book.
 */
public interface AdaptedRecipe extends Recipe<RecipeInput> {

    /**
     * Always false so the vanilla recipe lookup never selects these; the machines match them by
     * their own fields.
     */
    @Override
    default boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    default ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    default boolean canCraftInDimensions(int width, int height) {
        return false;
    }

    /**
     * True keeps the recipe book from trying to lay these out.
     */
    @Override
    default boolean isSpecial() {
        return true;
    }

    @Override
    default boolean showNotification() {
        return false;
    }
}
