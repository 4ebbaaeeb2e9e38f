/*
 * Hooks the start of RecipeManager.apply so RecipeAdapter.adapt sees the map of recipe id to JSON
 * before any entry is parsed; the copies the adapter puts in the map are then parsed with the
 * rest.
 */
package dev.renvelor.createmetalwork.mixin;

import com.google.gson.JsonElement;

import dev.renvelor.createmetalwork.lib.recipe.adapted.RecipeAdapter;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the adapted copies to the loaded recipe map before the recipe manager parses it. */
@Mixin(RecipeManager.class)
public class RecipeManagerMixin {

    /**
     * At HEAD the map still holds only JSON, so the added entries are parsed like those from the
     * data packs.
     */
    @Inject(method = "apply", at = @At("HEAD"))
    private void createmetalwork$adaptRecipes(Map<ResourceLocation, JsonElement> recipes,
                                              ResourceManager resourceManager, ProfilerFiller profiler,
                                              CallbackInfo ci) {
        // Adapts in place: CreateMetalworkTest shows a create:pressing/iron entry gaining a
        // createmetalwork:adapted/create/pressing/iron copy in the same map.
        RecipeAdapter.adapt(recipes);
    }
}
