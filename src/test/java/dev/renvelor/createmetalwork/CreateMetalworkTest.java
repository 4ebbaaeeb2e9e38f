/*
 * Checks what loading the mod leaves behind: seven adapted recipe types, each registered with its
 * serializer under createmetalwork and its path, and an adapter that copies a recipe from a mod
 * ModList reports absent.
 */
package dev.renvelor.createmetalwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonElement;

import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipeTypes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.RecipeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CreateMetalworkTest {

    @Test
    void loadingRegistersTheSevenAdaptedTypesAndInstallsTheAdapter() throws Exception {
        TestHost.load();

        // Order matters: AdaptedRecipeTypes.ALL must list the types in exactly this order.
        List<String> paths = List.of("adapted_filling", "adapted_emptying", "adapted_deploying",
            "adapted_cutting", "adapted_baking_mat", "adapted_pressing", "adapted_compacting");
        assertEquals(paths, AdaptedRecipeTypes.ALL.stream().map(AdaptedRecipeTypes.Entry::path).toList());
        for (AdaptedRecipeTypes.Entry<?> entry : AdaptedRecipeTypes.ALL) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("createmetalwork", entry.path());
            // assertSame: the registries must hold the very type and serializer instances the
            // entry carries, not equal copies.
            assertSame(entry.type(), BuiltInRegistries.RECIPE_TYPE.get(id));
            assertSame(entry.serializer(), BuiltInRegistries.RECIPE_SERIALIZER.get(id));
        }
        // ModList reports create absent, so the installed adapter copies its recipe.
        Map<ResourceLocation, JsonElement> recipes = new HashMap<>(Map.of(
            ResourceLocation.fromNamespaceAndPath("create", "pressing/iron"), TestHost.json("""
                {"type": "create:pressing", "ingredients": [{"item": "minecraft:iron_ingot"}],
                 "results": [{"id": "minecraft:iron_nugget"}]}""")));
        RecipeAdapter.adapt(recipes);
        // The copy's id is createmetalwork with "adapted/", then the source namespace and path; a
        // create:pressing source becomes type createmetalwork:adapted_pressing.
        assertEquals("createmetalwork:adapted_pressing", recipes.get(ResourceLocation.fromNamespaceAndPath(
            "createmetalwork", "adapted/create/pressing/iron")).getAsJsonObject().get("type").getAsString());
    }
}
