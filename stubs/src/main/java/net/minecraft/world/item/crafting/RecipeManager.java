// Stand-in for Minecraft's RecipeManager: parses a data pack's recipes and groups them by type.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private Map<RecipeType<?>, List<RecipeHolder<?>>> byType = Map.of();

    /**
     * Parses each recipe through the serializer named by its "type"; one whose neoforge:conditions
     * fail is dropped, one that does not parse is logged and skipped.
     */
    protected void apply(Map<ResourceLocation, JsonElement> recipes, ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        Map<RecipeType<?>, List<RecipeHolder<?>>> loaded = new HashMap<>();
        int count = 0;
        for (Map.Entry<ResourceLocation, JsonElement> entry : new TreeMap<>(recipes).entrySet()) {
            ResourceLocation id = entry.getKey();
            try {
                JsonObject json = entry.getValue().getAsJsonObject();
                if (!conditionsHold(json)) {
                    continue;
                }
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                if (serializer == null) {
                    throw new IllegalArgumentException("Unknown recipe serializer " + type);
                }
                DataResult<? extends Recipe<?>> parsed = serializer.codec().codec().parse(JsonOps.INSTANCE, json);
                Recipe<?> recipe = parsed.getOrThrow();
                loaded.computeIfAbsent(recipe.getType(), t -> new ArrayList<>()).add(new RecipeHolder<>(id, recipe));
                count++;
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        }
        byType = loaded;
        LOGGER.info("Loaded {} recipes", count);
    }

    /** Only neoforge:mod_loaded is known here; any other condition fails the parse. */
    private static boolean conditionsHold(JsonObject json) {
        if (!(json.get("neoforge:conditions") instanceof JsonArray conditions)) {
            return true;
        }
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("type").getAsString();
            // NeoForge also evaluates conditions such as neoforge:not, neoforge:and and
            // neoforge:item_exists; here they throw, so the recipe is logged and skipped instead.
            if (!type.equals("neoforge:mod_loaded")) {
                throw new IllegalArgumentException("Unknown condition type " + type);
            }
            if (!ModList.get().isLoaded(condition.get("modid").getAsString())) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return List.copyOf((List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of()));
    }
}
