/*
 * Checks the createmetalwork adapted recipe serializers. Each JSON in RECIPES must parse through
 * its serializer's codec into the expected recipe fields, and each malformed JSON listed must
 * fail. Each parsed recipe must also survive a trip through the serializer's stream codec.
 * Serializers are looked up by path in the built-in recipe serializer registry, after
 * TestHost.load has run once for the class. A last test checks that ChanceOutput.roll keeps an
 * output with a chance of one and drops one with a chance of zero.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

import static dev.renvelor.createmetalwork.example.ExampleMain.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import dev.renvelor.createmetalwork.TestHost;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AdaptedRecipeCodecsTest {
    /** One recipe of each adapted kind, as RecipeAdapter hands them on. */
    private static final Map<String, String> RECIPES = Map.of(
        "adapted_filling", """
            {"ingredients": [{"type": "fluid_stack", "fluid": "minecraft:water", "amount": 1000},
                             {"item": "minecraft:bucket"}],
             "results": [{"id": "minecraft:water_bucket"}]}""",
        "adapted_emptying", """
            {"ingredients": [{"item": "minecraft:lava_bucket"}],
             "results": [{"id": "minecraft:lava", "amount": 1000}, {"id": "minecraft:bucket"}]}""",
        "adapted_deploying", """
            {"ingredients": [{"item": "minecraft:cobblestone"}, {"item": "minecraft:flint"}],
             "results": [{"id": "minecraft:gravel"}, {"id": "minecraft:flint", "chance": 0.5}]}""",
        "adapted_cutting", """
            {"ingredients": [{"item": "minecraft:cake"}], "tool": [{"item": "minecraft:iron_sword"}],
             "result": [{"item": {"id": "minecraft:cookie"}, "count": 7}]}""",
        "adapted_baking_mat", """
            {"ingredients": [{"item": "minecraft:wheat"}], "tool": {"item": "minecraft:stick"},
             "result": [{"id": "minecraft:bread", "chance": 0.75}]}""",
        "adapted_pressing", """
            {"ingredients": [{"item": "minecraft:iron_ingot"}],
             "results": [{"id": "minecraft:iron_nugget", "count": 9}]}""",
        "adapted_compacting", """
            {"heat_requirement": "none", "ingredients": [{"item": "minecraft:snowball"}],
             "results": [{"id": "minecraft:snow_block"}]}""");

    /**
     * Runs once, before any test of this class, so every registry lookup in serializer() happens
     * after TestHost.load.
     */
    @BeforeAll
    static void loadMod() throws Exception {
        TestHost.load();
    }

    /**
     * Maps a path such as adapted_pressing to the serializer registered as
     * createmetalwork:adapted_pressing.
     */
    private static RecipeSerializer<?> serializer(String path) {
        return BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.fromNamespaceAndPath("createmetalwork", path));
    }

    /**
     * The serializer's codec() is a map codec, and its codec() reads a whole JSON object. This
     * hands it the tree from TestHost.json and returns the DataResult unchecked, so tests can read
     * either the recipe or the error.
     */
    private static DataResult<? extends Recipe<?>> parse(String path, String json) {
        return serializer(path).codec().codec().parse(JsonOps.INSTANCE, TestHost.json(json));
    }

    @Test
    void eachKindParsesFromItsJson() {
        // The filling JSON lists the fluid first and the bucket second. The recipe keeps the
        // bucket as item() and the water, with its amount of 1000, as fluid().
        var filling = (AdaptedFillingRecipe) parse("adapted_filling", RECIPES.get("adapted_filling")).getOrThrow();
        assertTrue(filling.item().test(stack("bucket", 1)));
        assertEquals("minecraft:water", filling.fluid().fluid().orElseThrow().toString());
        assertEquals(1000, filling.fluid().amount());

        // Of the two emptying results, the one with an amount becomes fluid() and the plain item
        // becomes leftover(), which prints with its count of one.
        var emptying = (AdaptedEmptyingRecipe) parse("adapted_emptying", RECIPES.get("adapted_emptying")).getOrThrow();
        assertEquals("1 minecraft:bucket", emptying.leftover().toString());
        assertEquals("minecraft:lava", emptying.fluid().toString());

        var deploying = (AdaptedDeployingRecipe) parse("adapted_deploying", RECIPES.get("adapted_deploying"))
            .getOrThrow();
        // Deploying splits its two ingredients in order: cobblestone is the base and flint the
        // applied item. The second result keeps its 0.5 chance.
        assertTrue(deploying.base().test(stack("cobblestone", 1)));
        assertTrue(deploying.applied().test(stack("flint", 1)));
        assertEquals(0.5f, deploying.results().get(1).chance());

        // Cutting reads the nested result form, pressing the flat one; both carry their count.
        var cutting = (AdaptedPlateRecipe) parse("adapted_cutting", RECIPES.get("adapted_cutting")).getOrThrow();
        // The tool array holding one ingredient becomes a present tool() that matches the iron
        // sword.
        assertTrue(cutting.tool().orElseThrow().test(stack("iron_sword", 1)));
        assertEquals("7 minecraft:cookie", cutting.results().get(0).stack().toString());
        // Baking mat gives its tool as a single object rather than an array, and it still parses,
        // keeping the BAKING_MAT kind and the 0.75 chance of its result.
        var bakingMat = (AdaptedPlateRecipe) parse("adapted_baking_mat", RECIPES.get("adapted_baking_mat"))
            .getOrThrow();
        assertEquals(AdaptedPlateRecipe.Kind.BAKING_MAT, bakingMat.kind());
        assertEquals(0.75f, bakingMat.results().get(0).chance());
        var pressing = (AdaptedPlateRecipe) parse("adapted_pressing", RECIPES.get("adapted_pressing")).getOrThrow();
        assertEquals("9 minecraft:iron_nugget", pressing.results().get(0).stack().toString());
        // The pressing JSON has no tool key, so tool() is empty.
        assertEquals(Optional.empty(), pressing.tool());
        // Compacting with heat_requirement none parses and reports the COMPACTING recipe type; the
        // refusal test rejects heated.
        var compacting = (AdaptedPlateRecipe) parse("adapted_compacting", RECIPES.get("adapted_compacting"))
            .getOrThrow();
        assertEquals(AdaptedRecipeTypes.COMPACTING.type(), compacting.getType());
    }

    @Test
    void refusesWhatAPlateCannotDo() {
        // Maps each serializer path to JSON it must reject. Pressing is refused with two
        // ingredients, with no results or with a fluid result. Deploying is refused with a fluid
        // as its second ingredient. Emptying is refused with no fluid result or with two
        // ingredients, and filling with two fluids or two items. Compacting is refused when it
        // needs heat, and cutting when it has no tool.
        Map<String, List<String>> refused = Map.of(
            "adapted_pressing", List.of(
                """
                {"ingredients": [{"item": "minecraft:iron_ingot"}, {"item": "minecraft:gold_ingot"}],
                 "results": [{"id": "minecraft:iron_nugget"}]}""",
                """
                {"ingredients": [{"item": "minecraft:iron_ingot"}], "results": []}""",
                """
                {"ingredients": [{"item": "minecraft:iron_ingot"}],
                 "results": [{"id": "minecraft:lava", "amount": 100}]}"""),
            "adapted_deploying", List.of("""
                {"ingredients": [{"item": "minecraft:cobblestone"}, {"fluid": "minecraft:water", "amount": 10}],
                 "results": [{"id": "minecraft:gravel"}]}"""),
            "adapted_emptying", List.of(
                """
                {"ingredients": [{"item": "minecraft:lava_bucket"}], "results": [{"id": "minecraft:bucket"}]}""",
                """
                {"ingredients": [{"item": "minecraft:lava_bucket"}, {"item": "minecraft:bucket"}],
                 "results": [{"id": "minecraft:lava", "amount": 1000}]}"""),
            "adapted_filling", List.of(
                """
                {"ingredients": [{"fluid": "minecraft:water", "amount": 1}, {"fluid": "minecraft:lava", "amount": 1},
                                 {"item": "minecraft:bucket"}], "results": [{"id": "minecraft:water_bucket"}]}""",
                """
                {"ingredients": [{"fluid": "minecraft:water", "amount": 1}, {"item": "minecraft:bucket"},
                                 {"item": "minecraft:bucket"}], "results": [{"id": "minecraft:water_bucket"}]}"""),
            "adapted_compacting", List.of("""
                {"heat_requirement": "heated", "ingredients": [{"item": "minecraft:snowball"}],
                 "results": [{"id": "minecraft:snow_block"}]}"""),
            "adapted_cutting", List.of("""
                {"ingredients": [{"item": "minecraft:cake"}], "result": [{"id": "minecraft:cookie"}]}"""));
        // Every case must give an error result; the failure message names the path and the JSON
        // that was accepted.
        refused.forEach((path, recipes) -> recipes.forEach(json ->
            assertTrue(parse(path, json).error().isPresent(), path + " accepted " + json)));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachSerializerStreamsARecipeBack() {
        RECIPES.forEach((path, json) -> {
            // Raw types let the wildcard-typed serializer take the recipe parsed for its own path.
            RecipeSerializer serializer = serializer(path);
            Recipe<?> recipe = parse(path, json).getOrThrow();
            // Encodes into a fresh buffer and decodes from it. The buffer must then be empty, so
            // the decoder reads exactly the bytes the encoder wrote.
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            serializer.streamCodec().encode(buffer, recipe);
            Object received = serializer.streamCodec().decode(buffer);
            assertEquals(0, buffer.readableBytes(), path);
            // Rather than comparing recipe objects, the sent and received recipes are both written
            // to JSON through the same codec and the trees are compared. Every field the codec
            // writes must therefore survive the stream.
            assertEquals(serializer.codec().codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow(),
                serializer.codec().codec().encodeStart(JsonOps.INSTANCE, received).getOrThrow(), path);
        });
    }

    @Test
    void chanceOutputsAlwaysAtOneAndNeverAtZero() {
        // Pairs one output with chance one and one with chance zero; every roll must keep the
        // apple and drop the stick.
        List<ChanceOutput> outputs = List.of(new ChanceOutput(stack("apple", 1), 1f),
            new ChanceOutput(stack("stick", 1), 0f));
        // The fixed seed of 7 makes the 100 rolls repeat the same way on every run.
        RandomSource random = RandomSource.create(7);
        for (int roll = 0; roll < 100; roll++) {
            List<ItemStack> rolled = ChanceOutput.roll(outputs, random);
            assertEquals(1, rolled.size());
            assertEquals("1 minecraft:apple", rolled.get(0).toString());
        }
    }
}
