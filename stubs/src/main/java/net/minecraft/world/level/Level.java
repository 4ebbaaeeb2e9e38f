// Stand-in for Minecraft's Level: a world's recipe manager, random source and game time.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level implements BlockGetter {
    public final RandomSource random;
    private final RecipeManager recipeManager;
    private final long gameTime;

    public Level(RecipeManager recipeManager, RandomSource random, long gameTime) {
        this.recipeManager = recipeManager;
        this.random = random;
        this.gameTime = gameTime;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public long getGameTime() {
        // Fixed at construction here; a real Level's game time advances each tick.
        return gameTime;
    }
}
