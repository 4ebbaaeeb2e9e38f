/*
 * Reloads three create:deploying recipes and checks ApplicationRecipes.find: a live recipe beats
 * an adapted one for the same pair, adapted outputs are rolled into a result and leftovers, and
 * empty or swapped inputs find nothing.
 */
package dev.renvelor.createmetalwork.lib.recipe;

import static dev.renvelor.createmetalwork.example.ExampleMain.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.renvelor.createmetalwork.TestHost;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationRecipesTest {
    /**
     * A mod_loaded condition on create; with create reported absent such a recipe does not load
     * live, so only its adapted copy counts.
     */
    private static final String ADAPTED_ONLY =
        "\"neoforge:conditions\": [{\"type\": \"neoforge:mod_loaded\", \"modid\": \"create\"}],";

    @TempDir
    static Path dir;
    private static Level level;

    /** Create's deploying type is live; copies are made too, as ModList reports create absent. */
    @BeforeAll
    static void loadRecipes() throws Exception {
        TestHost.load();
        // Registered before the reload so the unconditioned "live" recipe parses as a live
        // create:deploying recipe.
        LiveTestRecipe.register("create:deploying");
        level = TestHost.reload(dir, Map.of(
            "create:deploying/live", """
                {"type": "create:deploying",
                 "ingredients": [{"item": "minecraft:cobblestone"}, {"item": "minecraft:flint"}],
                 "results": [{"id": "minecraft:gravel"}]}""",
            "create:deploying/a_adapted", "{\"type\": \"create:deploying\", " + ADAPTED_ONLY + """
                 "ingredients": [{"item": "minecraft:cobblestone"}, {"item": "minecraft:flint"}],
                 "results": [{"id": "minecraft:gold_nugget"}]}""",
            "create:deploying/bread", "{\"type\": \"create:deploying\", " + ADAPTED_ONLY + """
                 "ingredients": [{"item": "minecraft:wheat"}, {"item": "minecraft:stick"}],
                 "results": [{"id": "minecraft:bread"}, {"id": "minecraft:flint", "chance": 1},
                             {"id": "minecraft:apple", "chance": 0}]}"""));
    }

    @Test
    void aLiveDeployingRecipeWinsOverAdaptedOnes() {
        // Both the live recipe (gravel) and an adapted one (gold nugget) take cobblestone with
        // flint; the live result is returned.
        assertEquals("1 minecraft:gravel",
            ApplicationRecipes.find(level, stack("cobblestone", 1), stack("flint", 1)).result().toString());
    }

    @Test
    void anAdaptedRecipeRollsItsOutputs() {
        ApplicationRecipes.Applied applied = ApplicationRecipes.find(level, stack("wheat", 1), stack("stick", 1));
        // Bread is the first output, so it becomes the result; flint at chance 1 is always kept
        // and apple at chance 0 never, leaving one leftover.
        assertEquals("1 minecraft:bread", applied.result().toString());
        assertEquals("[1 minecraft:flint]", applied.leftovers().toString());
    }

    @Test
    void nothingForAnEmptyStackOrSwappedBaseAndApplied() {
        // An empty base or an empty applied stack finds nothing.
        assertNull(ApplicationRecipes.find(level, ItemStack.EMPTY, stack("stick", 1)));
        assertNull(ApplicationRecipes.find(level, stack("wheat", 1), ItemStack.EMPTY));
        // The pair is ordered: the base must match the recipe's first ingredient and the applied
        // stack its second, so stick on wheat finds nothing.
        assertNull(ApplicationRecipes.find(level, stack("stick", 1), stack("wheat", 1)));
    }
}
