/*
 * Checks that FluidRequirement.matches accepts the exact fluid it names, or any fluid bound to the
 * tag it names, and refuses other fluids.
 */
package dev.renvelor.createmetalwork.lib.recipe.adapted;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.renvelor.createmetalwork.example.ExampleMain;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

import org.junit.jupiter.api.Test;

class FluidRequirementTest {

    @Test
    void matchesTheExactFluidOrAMemberOfTheTag() {
        // ExampleMain.registerVanilla runs first, ahead of the lookups in the FLUID registry
        // below.
        ExampleMain.registerVanilla();
        Fluid water = BuiltInRegistries.FLUID.get(ResourceLocation.withDefaultNamespace("water"));
        Fluid lava = BuiltInRegistries.FLUID.get(ResourceLocation.withDefaultNamespace("lava"));
        TagKey<Fluid> hot = TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("c", "hot"));
        // Binds c:hot to lava alone, so the tagged requirement must accept lava and refuse water.
        lava.builtInRegistryHolder().bindTags(List.of(hot));

        // The arguments run tag, fluid, amount. The amount of 250 plays no part here, since
        // matches takes only a Fluid.
        FluidRequirement exact = new FluidRequirement(Optional.empty(), Optional.of(water), 250);
        FluidRequirement tagged = new FluidRequirement(Optional.of(hot), Optional.empty(), 250);
        assertTrue(exact.matches(water));
        assertFalse(exact.matches(lava));
        assertTrue(tagged.matches(lava));
        assertFalse(tagged.matches(water));
    }
}
