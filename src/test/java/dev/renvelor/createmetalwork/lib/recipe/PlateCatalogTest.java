/*
 * Checks the plate catalogs built by PressRecipes and CuttingRecipes when live recipe types for
 * create:pressing, create:compacting and farmersdelight:cutting are registered but ModList reports
 * both mods absent. Each test reloads its own data pack in a temporary directory and reads views
 * in order, live recipes first and adapted copies after. The live views get their tool, outputs
 * and chances through reflection on LiveTestRecipe.
 */
package dev.renvelor.createmetalwork.lib.recipe;

import static dev.renvelor.createmetalwork.example.ExampleMain.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.renvelor.createmetalwork.TestHost;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeView;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlateCatalogTest {

    /** Create and Farmer's Delight types are live, while ModList still reports both mods absent. */
    @BeforeAll
    static void loadWithLiveTypes() throws Exception {
        // Live types are registered once for all tests, after the mod and the vanilla items load.
        TestHost.load();
        LiveTestRecipe.register("create:pressing");
        LiveTestRecipe.register("create:compacting");
        LiveTestRecipe.register("farmersdelight:cutting");
    }

    @Test
    void liveViewsComeBeforeAdaptedOnes(@TempDir Path dir) throws Exception {
        // Iron names no condition, so it loads live and is adapted too; gold's mod_loaded
        // condition fails, leaving only its adapted copy.
        Level level = TestHost.reload(dir, Map.of(
            "create:pressing/iron", """
                {"type": "create:pressing", "ingredients": [{"item": "minecraft:iron_ingot"}],
                 "results": [{"id": "minecraft:iron_nugget", "count": 9}]}""",
            "create:pressing/gold", """
                {"type": "create:pressing",
                 "neoforge:conditions": [{"type": "neoforge:mod_loaded", "modid": "create"}],
                 "ingredients": [{"item": "minecraft:gold_ingot"}], "results": [{"id": "minecraft:gold_nugget"}]}"""));

        // Both are adapted; only iron, which names no condition, also loads live, and comes first.
        assertEquals(List.of(true, false, true), PressRecipes.pressing(level).stream()
            .map(view -> view.accepts(stack("iron_ingot", 1))).toList());
    }

    @Test
    void liveRecipesAreFilteredAndReadThroughReflection(@TempDir Path dir) throws Exception {
        // Three compacting recipes: snow, with one ingredient and a secondary snowball at chance
        // 0.25, a heated one and a two-ingredient one.
        Level level = TestHost.reload(dir, Map.of(
            "create:compacting/snow", """
                {"type": "create:compacting", "ingredients": [{"item": "minecraft:snowball"}],
                 "results": [{"id": "minecraft:snow_block"}, {"id": "minecraft:snowball", "chance": 0.25}]}""",
            "create:compacting/heated", """
                {"type": "create:compacting", "heat_requirement": "heated",
                 "ingredients": [{"item": "minecraft:wheat"}], "results": [{"id": "minecraft:bread"}]}""",
            "create:compacting/pair", """
                {"type": "create:compacting", "ingredients": [{"item": "minecraft:wheat"}, {"item": "minecraft:stick"}],
                 "results": [{"id": "minecraft:bread"}]}"""));

        // The heated and the two-ingredient recipes are neither live views nor adapted.
        List<PlateRecipeView> views = PressRecipes.compacting(level);
        // Only snow remains, once as a live view and once as an adapted one.
        assertEquals(2, views.size());
        // The live view comes first; snow_block states no chance and reads as 1.0, while the
        // snowball keeps 0.25.
        assertEquals("[1 minecraft:snow_block @1.0, 1 minecraft:snowball @0.25]", views.get(0).results().stream()
            .map(output -> output.stack() + " @" + output.chance()).toList().toString());
    }

    @Test
    void aLiveCuttingViewAcceptsItsInputAndToolAndRollsItsOutputs(@TempDir Path dir) throws Exception {
        // A cutting recipe with an iron sword as its tool, seven cookies, and an apple at chance
        // 0.
        Level level = TestHost.reload(dir, Map.of("farmersdelight:cutting/cake", """
            {"type": "farmersdelight:cutting", "ingredients": [{"item": "minecraft:cake"}],
             "tool": {"item": "minecraft:iron_sword"},
             "results": [{"id": "minecraft:cookie", "count": 7}, {"id": "minecraft:apple", "chance": 0}]}"""));

        // Live views come first, so index 0 is the live cake recipe.
        PlateRecipeView view = CuttingRecipes.all(level).get(0);
        // Only the cake ingredient is accepted as input.
        assertTrue(view.accepts(stack("cake", 1)));
        assertFalse(view.accepts(stack("apple", 1)));
        // The tool check reads the recipe's getTool through reflection.
        assertTrue(view.acceptsTool(stack("iron_sword", 1)));
        assertFalse(view.acceptsTool(stack("stick", 1)));
        // Cookies state no chance and are always kept; the apple at chance 0 is never produced, so
        // seed 3 gives just the seven cookies.
        assertEquals("[7 minecraft:cookie]", view.roll(RandomSource.create(3)).toString());
    }
}
