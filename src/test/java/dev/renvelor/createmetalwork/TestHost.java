package dev.renvelor.createmetalwork;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.renvelor.createmetalwork.example.ExampleMain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.fml.StandInLoader;

/** Loads the mod as the game does and reloads small data packs written by the tests. */
public final class TestHost {

    private TestHost() {}

    /** Registers the vanilla content and loads the mod with {@code presentMods} beside it. */
    public static void load(String... presentMods) throws Exception {
        // registerVanilla skips ids that are already present, so several test classes can each
        // call load.
        ExampleMain.registerVanilla();
        StandInLoader.load(CreateMetalwork.class, presentMods);
    }

    /** Writes {@code recipes} (id to JSON) as a data pack under {@code dir} and reloads it. */
    public static Level reload(Path dir, Map<String, String> recipes) throws Exception {
        // Files already under dir are kept, so each test writes into a fresh TempDir.
        for (Map.Entry<String, String> recipe : recipes.entrySet()) {
            ResourceLocation id = ResourceLocation.parse(recipe.getKey());
            // For example, "create:pressing/iron" is written to
            // data/create/recipe/pressing/iron.json.
            Path file = dir.resolve("data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, recipe.getValue());
        }
        // Seed 1 makes every rolled output the tests assert repeat from run to run.
        return new Level(StandInLoader.reload(dir), RandomSource.create(1), 0);
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
