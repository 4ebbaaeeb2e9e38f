// Stand-in for what NeoForge's loader and Mixin do for one mod: construct it on a mod bus, fire the
// registry events, and on a data pack reload run its mixins' HEAD injects into RecipeManager.apply.
package net.neoforged.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class StandInLoader {
    /**
     * NeoForge parses the TOML fully, while this pattern only matches single-line double-quoted
     * string values, so a key is read from any table without regard to its section.
     */
    private static final Pattern TOML_STRING = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);
    private static final List<String> mixinConfigs = new ArrayList<>();

    private StandInLoader() {
    }

    /**
     * Loads {@code modClass}: checks that its neoforge.mods.toml declares the {@code @Mod} id, marks
     * it, minecraft, neoforge and {@code presentMods} loaded, constructs it with a new mod bus and
     * posts a RegisterEvent for each registry.
     */
    public static void load(Class<?> modClass, String... presentMods) throws ReflectiveOperationException, IOException {
        String modId = modClass.getAnnotation(Mod.class).value();
        Map<String, List<String>> toml = readToml(modClass.getClassLoader());
        if (!toml.getOrDefault("modId", List.of()).contains(modId)) {
            throw new IllegalStateException("neoforge.mods.toml does not declare mod " + modId);
        }
        Set<String> loaded = new HashSet<>(List.of(presentMods));
        loaded.addAll(List.of(modId, "minecraft", "neoforge"));
        ModList.get().setLoaded(loaded);
        synchronized (mixinConfigs) {
            mixinConfigs.clear();
            mixinConfigs.addAll(toml.getOrDefault("config", List.of()));
        }
        IEventBus modBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        // Only these four registries get a RegisterEvent here; NeoForge fires one for every
        // registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.FLUID,
                BuiltInRegistries.RECIPE_TYPE, BuiltInRegistries.RECIPE_SERIALIZER)) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
    }

    /**
     * Reloads the recipes of a data pack folder (data/<namespace>/recipe/**.json): runs the mixins'
     * HEAD injects of "apply", then RecipeManager.apply, and hands back the manager.
     */
    public static RecipeManager reload(Path dataPack) throws ReflectiveOperationException, IOException {
        Map<ResourceLocation, JsonElement> recipes = new HashMap<>();
        try (Stream<Path> files = Files.walk(dataPack.resolve("data"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                Path relative = dataPack.resolve("data").relativize(file);
                if (relative.getNameCount() > 2 && relative.getName(1).toString().equals("recipe")) {
                    String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                    recipes.put(ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(),
                        path.substring(0, path.length() - ".json".length())),
                        JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
                }
            }
        }
        RecipeManager manager = new RecipeManager();
        ResourceManager resources = new ResourceManager() { };
        ProfilerFiller profiler = new ProfilerFiller() { };
        for (Method inject : headInjects("apply")) {
            // Mixin weaves a handler into RecipeManager.apply, where it runs on that same instance
            // and may cancel; here each handler runs on a fresh instance of its mixin class before
            // apply, with a non-cancellable CallbackInfo.
            inject.invoke(inject.getDeclaringClass().getDeclaredConstructor().newInstance(),
                recipes, resources, profiler, new CallbackInfo("apply", false));
        }
        Method apply = RecipeManager.class.getDeclaredMethod("apply", Map.class, ResourceManager.class,
            ProfilerFiller.class);
        apply.setAccessible(true);
        apply.invoke(manager, recipes, resources, profiler);
        return manager;
    }

    /** The {@code @Inject(method = target, at = @At("HEAD"))} handlers of every listed mixin. */
    private static List<Method> headInjects(String target) throws ClassNotFoundException, IOException {
        List<Method> injects = new ArrayList<>();
        ClassLoader loader = StandInLoader.class.getClassLoader();
        for (String config : List.copyOf(mixinConfigs)) {
            JsonObject json;
            try (InputStream in = loader.getResourceAsStream(config)) {
                if (in == null) {
                    throw new IOException("Missing mixin config " + config);
                }
                json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            for (JsonElement name : json.getAsJsonArray("mixins")) {
                Class<?> mixin = Class.forName(json.get("package").getAsString() + "." + name.getAsString());
                for (Method method : mixin.getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    // Only HEAD injects into the named method are run, unlike Mixin, which applies
                    // every injection point and other mixin kinds too.
                    if (inject != null && List.of(inject.method()).contains(target)
                        && Stream.of(inject.at()).anyMatch(at -> at.value().equals("HEAD"))) {
                        method.setAccessible(true);
                        injects.add(method);
                    }
                }
            }
        }
        return injects;
    }

    /** Every {@code key = "value"} line of the mod's neoforge.mods.toml, by key. */
    private static Map<String, List<String>> readToml(ClassLoader loader) throws IOException {
        try (InputStream in = loader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) {
                throw new IOException("Missing META-INF/neoforge.mods.toml");
            }
            Map<String, List<String>> values = new HashMap<>();
            Matcher matcher = TOML_STRING.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                values.computeIfAbsent(matcher.group(1), k -> new ArrayList<>()).add(matcher.group(2));
            }
            return values;
        }
    }
}
