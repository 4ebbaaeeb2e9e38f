package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Ports absent mods' recipes onto the plate's serializers during resource loading, so packs built
 * for those mods keep working here. The mapping and the keeper rules live in {@link #RULES};
 * adding a supported mod means adding a row.
 */
public final class RecipeAdapter {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * One supported mod: the source type, the mod the recipe presupposes, the adapted type,
     * and a test for which recipes a plate can do by hand.
     *
     * @param sourceType the {@code type} string recipes in this family carry
     * @param mod        the mod that must be absent for adaptation to apply
     * @param target     the adapted type to re-type onto
     * @param eligible   what the adapted type can reproduce
     */
    private record Rule(
            String sourceType,
            String mod,
            AdaptedRecipeTypes.Entry<?> target,
            Predicate<JsonObject> eligible) {}

    /** The supported mods, and what the plate keeps from each. */
    private static final List<Rule> RULES = List.of(
        new Rule("create:filling", "create",
            AdaptedRecipeTypes.FILLING, r -> true),
        new Rule("create:emptying", "create",
            AdaptedRecipeTypes.EMPTYING, r -> true),
        new Rule("create:deploying", "create",
            AdaptedRecipeTypes.DEPLOYING, r -> true),
        new Rule("create:pressing", "create",
            AdaptedRecipeTypes.PRESSING, PlateRecipeEligibility::pressingJson),
        new Rule("create:compacting", "create",
            AdaptedRecipeTypes.COMPACTING, PlateRecipeEligibility::compactingJson),
        new Rule("farmersdelight:cutting", "farmersdelight",
            AdaptedRecipeTypes.CUTTING, r -> true),
        new Rule("ubesdelight:baking_mat", "ubesdelight",
            AdaptedRecipeTypes.BAKING_MAT, PlateRecipeEligibility::bakingMatJson));

    /** NeoForge's recipe-condition key. */
    private static final String NEOFORGE_CONDITIONS = "neoforge:conditions";
    /** Fabric's recipe-condition key. */
    private static final String FABRIC_CONDITIONS = "fabric:load_conditions";

    /**
     * Volatile so an install on one thread is seen by loading threads; the default presence test
     * treats every mod as loaded, so nothing is adapted.
     */
    private static volatile String modId;
    private static volatile Predicate<String> isModLoaded = id -> true;

    private RecipeAdapter() {}

    /**
     * Installs the adapter. Called from {@link AdaptedRecipes#register}.
     *
     * @param modId        the mod adapted recipes are re-homed under
     * @param isModLoaded  a presence test, normally {@code id -> ModList.get().isLoaded(id)}
     */
    public static void install(String modId, Predicate<String> isModLoaded) {
        RecipeAdapter.modId = modId;
        RecipeAdapter.isModLoaded = isModLoaded;
    }

    /**
     * Adds adapted copies for every recipe an absent mod contributed that a plate can reproduce.
     * A no-op until {@link #install} has run.
     *
     * @param recipes the loaded recipe map, mutated in place
     */
    public static void adapt(Map<ResourceLocation, JsonElement> recipes) {
        // Read once into a local so a concurrent install cannot change the namespace partway
        // through.
        String namespace = modId;
        if (namespace == null) {
            return;
        }
        // Keyed by source type, so a later rule with the same type would replace an earlier one.
        Map<String, Rule> active = new HashMap<>();
        for (Rule rule : RULES) {
            if (!isModLoaded.test(rule.mod())) {
                active.put(rule.sourceType(), rule);
            }
        }
        if (active.isEmpty()) {
            return;
        }

        Map<ResourceLocation, JsonElement> copies = new HashMap<>();
        int ineligible = 0;
        int unresolved = 0;
        for (Map.Entry<ResourceLocation, JsonElement> entry : recipes.entrySet()) {
            // Recipes that are not objects, or whose "type" is missing or not a primitive, are
            // left alone.
            if (!(entry.getValue() instanceof JsonObject recipe)
                || !(recipe.get("type") instanceof JsonPrimitive type)) {
                continue;
            }
            Rule rule = active.get(type.getAsString());
            if (rule == null) {
                continue;
            }
            if (!rule.eligible().test(recipe)) {
                ineligible++;
                continue;
            }
            // Deep copy so the original stays untouched; it remains in the map next to the adapted
            // copy.
            JsonObject copy = recipe.deepCopy();
            copy.addProperty("type", namespace + ":" + rule.target().path());
            // The condition requiring the absent mod would otherwise always fail and drop the
            // copy.
            dropModLoaded(copy, rule.mod());
            // Skip the copy when it is left without a usable tool or names unregistered ids.
            if (!dropForeignTools(copy, rule.mod()) || !idsResolve(copy)) {
                unresolved++;
                continue;
            }
            ResourceLocation id = entry.getKey();
            // The source namespace becomes part of the path, e.g. create:pressing/iron_sheet
            // becomes <modId>:adapted/create/pressing/iron_sheet, so copies from different mods
            // cannot collide.
            copies.put(ResourceLocation.fromNamespaceAndPath(
                namespace, "adapted/" + id.getNamespace() + "/" + id.getPath()), copy);
        }
        // Copies are gathered separately and added after the loop, because changing the map while
        // iterating it would fail.
        recipes.putAll(copies);
        LOGGER.info("Adapted {} recipes for absent mods; skipped {} a plate cannot reproduce"
            + " and {} naming missing content", copies.size(), ineligible, unresolved);
    }

    private static void dropModLoaded(JsonObject recipe, String mod) {
        if (recipe.get(NEOFORGE_CONDITIONS) instanceof JsonArray conditions) {
            JsonArray kept = new JsonArray();
            for (JsonElement condition : conditions) {
                // Only mod_loaded conditions naming this exact mod are removed; all other
                // conditions are kept in order.
                boolean isMod = condition instanceof JsonObject c
                    && ("neoforge:mod_loaded".equals(string(c, "type"))
                        && mod.equals(string(c, "modid")));
                if (!isMod) {
                    kept.add(condition);
                }
            }
            recipe.add(NEOFORGE_CONDITIONS, kept);
        }
        if (recipe.get(FABRIC_CONDITIONS) instanceof JsonArray fabricConditions) {
            JsonArray kept = new JsonArray();
            for (JsonElement condition : fabricConditions) {
                if (condition instanceof JsonObject c
                    && "fabric:all_mods_loaded".equals(string(c, "condition"))
                    && c.get("values") instanceof JsonArray values) {
                    JsonArray remaining = new JsonArray();
                    for (JsonElement value : values) {
                        if (!(value.isJsonPrimitive() && mod.equals(value.getAsString()))) {
                            remaining.add(value);
                        }
                    }
                    // An all_mods_loaded condition that listed only the absent mod is dropped
                    // entirely, not kept with an empty list.
                    if (remaining.isEmpty()) {
                        continue;
                    }
                    // Rewrites the condition object inside the copy; safe because the copy was
                    // deep-copied.
                    c.add("values", remaining);
                }
                kept.add(condition);
            }
            recipe.add(FABRIC_CONDITIONS, kept);
        }
    }

    /**
     * Removes tool ingredients whose type belongs to the absent mod.
     *
     * <p>The tool slot is a single ingredient (an object) or a list of alternatives. A single
     * tool of the absent mod's type, or a list left empty, leaves no usable tool.
     *
     * @param recipe the adapted copy, mutated in place
     * @param mod    the absent mod's namespace
     *
     * @return whether the recipe has no tool slot or still has a usable tool
     */
    private static boolean dropForeignTools(JsonObject recipe, String mod) {
        JsonElement tool = recipe.get("tool");
        if (tool == null) {
            return true;
        }
        if (tool instanceof JsonObject single) {
            return !isModType(single, mod);
        }
        // Non-object list entries are kept unchanged; a tool of any other JSON shape is left as is
        // and counts as usable.
        if (tool instanceof JsonArray options) {
            JsonArray kept = new JsonArray();
            for (JsonElement option : options) {
                if (!(option instanceof JsonObject o) || !isModType(o, mod)) {
                    kept.add(option);
                }
            }
            recipe.add("tool", kept);
            return !kept.isEmpty();
        }
        return true;
    }

    private static boolean isModType(JsonObject ingredient, String mod) {
        String type = string(ingredient, "type");
        // A prefix test on "mod:", so "create:x" matches create but "created:x" does not.
        return type != null && type.startsWith(mod + ":");
    }

    private static boolean idsResolve(JsonObject recipe) {
        for (Map.Entry<String, JsonElement> field : recipe.entrySet()) {
            String key = field.getKey();
            // Condition arrays hold mod names that would fail registry lookup, so they are
            // skipped.
            if (key.equals(NEOFORGE_CONDITIONS) || key.equals(FABRIC_CONDITIONS)) {
                continue;                    // mod names, not registry ids
            }
            if (!idsResolveIn(field.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean idsResolveIn(JsonElement element) {
        if (element instanceof JsonArray array) {
            for (JsonElement child : array) {
                if (!idsResolveIn(child)) {
                    return false;
                }
            }
        } else if (element instanceof JsonObject object) {
            for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                String key = field.getKey();
                JsonElement value = field.getValue();
                // Only primitive values under item, id or fluid are looked up; tags and other
                // strings are not checked.
                if ((key.equals("item") || key.equals("id") || key.equals("fluid"))
                    && value.isJsonPrimitive()) {
                    if (!isRegistered(value.getAsString())) {
                        return false;
                    }
                } else if (!idsResolveIn(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isRegistered(String raw) {
        ResourceLocation id = ResourceLocation.tryParse(raw);
        // Unparseable ids fail; a valid id passes if either the item or the fluid registry has it.
        return id != null && (BuiltInRegistries.ITEM.containsKey(id)
            || BuiltInRegistries.FLUID.containsKey(id));
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // Returns null for missing or non-primitive values, so callers compare with the constant
        // on the left or check for null.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
