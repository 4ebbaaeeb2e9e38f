/*
 * Checks RecipeAdapter, which makes copies of recipes under createmetalwork:adapted ids. Two
 * helpers support the tests: one feeds a map of id to parsed JSON through RecipeAdapter.adapt,
 * which adds its copies to that same map, and the other finds a copy by its source id. The tests
 * cover a full recipe reload through TestHost and the pruning of load conditions that name create.
 * They also check which tools are dropped and which recipes get no copy.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.renvelor.createmetalwork.TestHost;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeAdapterTest {
    /**
     * Carries conditions in both NeoForge and Fabric form. Each form has one entry naming create
     * alone and one naming create together with minecraft.
     */
    private static final String IRON_PRESSING = """
        {"type": "create:pressing",
         "neoforge:conditions": [{"type": "neoforge:mod_loaded", "modid": "create"},
                                 {"type": "neoforge:mod_loaded", "modid": "minecraft"}],
         "fabric:load_conditions": [{"condition": "fabric:all_mods_loaded", "values": ["create"]},
                                    {"condition": "fabric:all_mods_loaded", "values": ["create", "minecraft"]}],
         "ingredients": [{"item": "minecraft:iron_ingot"}], "results": [{"id": "minecraft:iron_nugget"}]}""";
    /**
     * Its tool array mixes a tool_action entry with a plain item ingredient.
     */
    private static final String CAKE_CUTTING = """
        {"type": "farmersdelight:cutting", "ingredients": [{"item": "minecraft:cake"}],
         "tool": [{"type": "farmersdelight:tool_action", "action": "knife_dig"}, {"item": "minecraft:iron_sword"}],
         "result": [{"item": {"id": "minecraft:cookie"}, "count": 7}]}""";

    /**
     * Builds a mutable HashMap, since RecipeAdapter.adapt writes its copies into the map it is
     * given.
     */
    private static Map<ResourceLocation, JsonElement> adapt(Map<String, String> recipes) {
        Map<ResourceLocation, JsonElement> map = new HashMap<>();
        recipes.forEach((id, json) -> map.put(ResourceLocation.parse(id), JsonParser.parseString(json)));
        RecipeAdapter.adapt(map);
        return map;
    }

    /**
     * The copy of a source recipe sits at createmetalwork:adapted/<namespace>/<path>; for example,
     * create:pressing/iron maps to createmetalwork:adapted/create/pressing/iron. Gives null when
     * no copy was made.
     */
    private static JsonElement copy(Map<ResourceLocation, JsonElement> recipes, String source) {
        ResourceLocation id = ResourceLocation.parse(source);
        return recipes.get(ResourceLocation.fromNamespaceAndPath("createmetalwork",
            "adapted/" + id.getNamespace() + "/" + id.getPath()));
    }

    @Test
    void copiesAbsentModsRecipesWhenRecipesLoad(@TempDir Path dir) throws Exception {
        // The checks below take farmersdelight, named here, as present and create as absent.
        TestHost.load("farmersdelight");
        // The Level returned by TestHost.reload supplies the recipe manager checked below.
        Level level = TestHost.reload(dir, Map.of(
            "create:pressing/iron", IRON_PRESSING, "farmersdelight:cutting/cake", CAKE_CUTTING));

        // The copy loads although its source required create; farmersdelight is here, so no copy.
        assertEquals(List.of(ResourceLocation.parse("createmetalwork:adapted/create/pressing/iron")),
            level.getRecipeManager().getAllRecipesFor(AdaptedRecipeTypes.PRESSING.type()).stream()
                .map(RecipeHolder::id).toList());
        // Cutting recipes are read through AdaptedRecipeTypes.CUTTING.recipes, which must find
        // none.
        assertEquals(List.of(), AdaptedRecipeTypes.CUTTING.recipes(level));
    }

    @Test
    void dropsOnlyTheAbsentModsConditions() throws Exception {
        TestHost.load();
        // Only create is taken as absent here, so the copy's conditions keep the parts that need
        // minecraft.
        JsonObject copy = copy(adapt(Map.of("create:pressing/iron", IRON_PRESSING)), "create:pressing/iron")
            .getAsJsonObject();

        // The NeoForge entry requiring create is gone, and the one requiring minecraft stays.
        assertEquals(JsonParser.parseString("[{\"type\": \"neoforge:mod_loaded\", \"modid\": \"minecraft\"}]"),
            copy.get("neoforge:conditions"));
        // The Fabric entry listing only create is removed whole; the entry listing create and
        // minecraft loses create from its values.
        assertEquals(JsonParser.parseString(
                "[{\"condition\": \"fabric:all_mods_loaded\", \"values\": [\"minecraft\"]}]"),
            copy.get("fabric:load_conditions"));
    }

    @Test
    void dropsForeignToolsAndSkipsWhatCannotResolveOrBeReproduced() throws Exception {
        TestHost.load();
        // Four source recipes go in, and the checks below expect the map to hold five afterwards.
        Map<ResourceLocation, JsonElement> recipes = adapt(Map.of(
            "farmersdelight:cutting/cake", CAKE_CUTTING,
            "farmersdelight:cutting/apple", """
                {"type": "farmersdelight:cutting", "ingredients": [{"item": "minecraft:apple"}],
                 "tool": {"type": "farmersdelight:tool_action", "action": "knife_dig"},
                 "result": [{"id": "minecraft:stick"}]}""",
            "create:pressing/zinc", """
                {"type": "create:pressing", "ingredients": [{"item": "create:zinc_ingot"}],
                 "results": [{"id": "create:zinc_sheet"}]}""",
            "create:compacting/bread", """
                {"type": "create:compacting", "heat_requirement": "heated",
                 "ingredients": [{"item": "minecraft:wheat"}], "results": [{"id": "minecraft:bread"}]}"""));

        // The cake copy keeps only its iron sword tool; the tool_action entry is dropped.
        assertEquals(JsonParser.parseString("[{\"item\": \"minecraft:iron_sword\"}]"),
            copy(recipes, "farmersdelight:cutting/cake").getAsJsonObject().get("tool"));
        // Only the cake gained a copy: the apple's one tool is foreign, zinc is unregistered, heat is ineligible.
        assertEquals(5, recipes.size());
    }
}
