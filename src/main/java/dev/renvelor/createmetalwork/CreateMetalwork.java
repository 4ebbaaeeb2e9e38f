package dev.renvelor.createmetalwork;

import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** The NeoForge entry point: registers the adapted recipe types and installs the adapter. */
@Mod(CreateMetalworkCommon.MOD_ID)
public final class CreateMetalwork {

    /**
     * Types and serializers are registered under the mod id, so their ids read
     * createmetalwork:adapted_*.
     */
    public CreateMetalwork(IEventBus modEventBus) {
        AdaptedRecipes.register(modEventBus, CreateMetalworkCommon.MOD_ID);
    }
}
