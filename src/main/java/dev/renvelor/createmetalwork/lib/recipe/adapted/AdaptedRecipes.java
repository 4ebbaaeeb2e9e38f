package dev.renvelor.createmetalwork.lib.recipe.adapted;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the {@link AdaptedRecipeTypes} entries and installs the {@link RecipeAdapter}.
 */
public final class AdaptedRecipes {
    private AdaptedRecipes() {}

    /**
     * Registers every adapted recipe type and serializer with {@code modEventBus} and installs
     * the mod-presence check that controls adaptation.
     *
     * @param modEventBus the mod's event bus
     * @param modId       the mod ID adapted recipes are re-homed under
     */
    public static void register(IEventBus modEventBus, String modId) {
        // Both registers use modId as namespace, so every adapted entry's type and serializer
        // share one id, modId:path, which RecipeAdapter writes into each copied recipe's "type".
        DeferredRegister<RecipeType<?>> types =
            DeferredRegister.create(Registries.RECIPE_TYPE, modId);
        DeferredRegister<RecipeSerializer<?>> serializers =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, modId);
        for (AdaptedRecipeTypes.Entry<?> entry : AdaptedRecipeTypes.ALL) {
            types.register(entry.path(), entry::type);
            serializers.register(entry.path(), entry::serializer);
        }
        // Entries are only queued above; attaching to the bus here is what actually creates them
        // during registry events.
        types.register(modEventBus);
        serializers.register(modEventBus);
        // Installed last; until this runs, RecipeAdapter.adapt returns without touching recipes
        // because its modId is still null.
        RecipeAdapter.install(modId, id -> ModList.get().isLoaded(id));
    }
}
