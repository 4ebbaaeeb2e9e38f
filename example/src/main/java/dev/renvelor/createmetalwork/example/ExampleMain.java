/*
 * Drives the mod outside the game and prints what each of its recipe jobs returns. main first
 * registers the vanilla items and fluids, then loads the mod with the mod ids from the second
 * argument on, then reloads the data pack named by the first argument into a Level. That Level
 * feeds every later step: the recipes of each adapted type, the four plate catalogs, one
 * application per adapted deploying recipe, a hot liquid block touched at two heights, and the
 * draws of a basin item ring. registerVanilla and stack are public because the tests call them to
 * get the same items.
 */
package dev.renvelor.createmetalwork.example;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.renvelor.createmetalwork.CreateMetalwork;
import dev.renvelor.createmetalwork.lib.client.BasinItems;
import dev.renvelor.createmetalwork.lib.fluid.HotLiquidBlock;
import dev.renvelor.createmetalwork.lib.recipe.ApplicationRecipes;
import dev.renvelor.createmetalwork.lib.recipe.BakingMatRecipes;
import dev.renvelor.createmetalwork.lib.recipe.CuttingRecipes;
import dev.renvelor.createmetalwork.lib.recipe.PressRecipes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedDeployingRecipe;
import dev.renvelor.createmetalwork.lib.recipe.adapted.AdaptedRecipeTypes;
import dev.renvelor.createmetalwork.lib.recipe.adapted.PlateRecipeView;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.fml.StandInLoader;

import org.joml.Vector3f;

/**
 * Plays the game's part for the mod: registers a few vanilla items and fluids, loads the mod,
 * reloads a data pack and prints what each job returns.
 *
 * <p>Arguments: the data pack folder, then the ids of mods to treat as present.
 */
public final class ExampleMain {

    /** The vanilla items the example data pack names. */
    private static final List<String> ITEMS = List.of("air", "bucket", "water_bucket", "lava_bucket",
        "cobblestone", "gravel", "flint", "iron_ingot", "iron_nugget", "gold_ingot", "gold_nugget",
        "snowball", "snow_block", "cake", "cookie", "iron_sword", "wheat", "bread", "stick", "apple");
    /**
     * Fluid paths in the default namespace, registered by registerVanilla beside ITEMS.
     */
    private static final List<String> FLUIDS = List.of("empty", "water", "flowing_water", "lava",
        "flowing_lava");

    private ExampleMain() {}

    public static void main(String[] args) throws Exception {
        // Must run before the mod loads and the pack reloads, so the item and fluid ids the data
        // pack names are already in the registries.
        registerVanilla();
        StandInLoader.load(CreateMetalwork.class, Arrays.copyOfRange(args, 1, args.length));
        // The fixed seed 42 makes every chance roll come out the same from run to run; with no
        // arguments the pack is read from example/datapack.
        Level level = new Level(StandInLoader.reload(Path.of(args.length > 0 ? args[0] : "example/datapack")),
            RandomSource.create(42), 0);

        // Lists every recipe the reloaded manager holds for each adapted type, under a header with
        // that type's createmetalwork path.
        for (AdaptedRecipeTypes.Entry<?> entry : AdaptedRecipeTypes.ALL) {
            System.out.println("== createmetalwork:" + entry.path());
            for (RecipeHolder<?> holder : level.getRecipeManager().getAllRecipesFor(entry.type())) {
                System.out.println("  " + holder.id() + " -> " + holder.value());
            }
        }
        printCatalog("pressing", PressRecipes.pressing(level));
        printCatalog("compacting", PressRecipes.compacting(level));
        printCatalog("cutting", CuttingRecipes.all(level));
        printCatalog("baking mat", BakingMatRecipes.all(level));

        System.out.println("== applying a held item to a placed one");
        // Takes the first stack of each adapted deploying recipe's base and applied ingredients as
        // a sample pair; ApplicationRecipes.find may still return a live recipe's result for that
        // pair, as ApplicationRecipesTest shows for cobblestone and flint.
        for (AdaptedDeployingRecipe recipe : AdaptedRecipeTypes.DEPLOYING.recipes(level)) {
            ItemStack placed = recipe.base().getItems()[0];
            ItemStack held = recipe.applied().getItems()[0];
            System.out.println("  " + held + " on " + placed + " -> "
                + ApplicationRecipes.find(level, placed, held));
        }

        System.out.println("== hot liquid");
        // The cast holds because registerVanilla registered lava as a FlowingFluid.
        HotLiquidBlock block = new HotLiquidBlock((FlowingFluid) BuiltInRegistries.FLUID.get(
            ResourceLocation.withDefaultNamespace("lava")), BlockBehaviour.Properties.of());
        // Amount 8 is a source block; HotLiquidBlockTest puts its surface 8/9 of a block up, so at
        // y 64 the surface is about 64.889.
        BlockState state = new BlockState(block, new FluidState(
            BuiltInRegistries.FLUID.get(ResourceLocation.withDefaultNamespace("lava")), 8));
        BlockPos pos = new BlockPos(0, 64, 0);
        float surface = pos.getY() + state.getFluidState().getHeight(level, pos);
        // One sample half a block below the surface (about 64.389) and one a tenth above it (about
        // 64.989), the burning and the sparing case.
        for (double y : new double[] {surface - 0.5, surface + 0.1}) {
            Entity entity = new Entity();
            entity.setPos(0.5, y, 0.5);
            // Hands the entity to the block as the game does when the entity stands in it; whether
            // it caught fire is read back on the next line.
            state.entityInside(level, pos, entity);
            System.out.printf("  entity at y=%.3f, surface at %.3f: on fire %b%n", y, surface, entity.isOnFire());
        }

        System.out.println("== basin item ring");
        // By the rule BasinItemsTest checks, one extra copy per eight items, these give five
        // draws: one for the iron ingot, three for the 16 gold ingots and one for the 3 flint.
        List<ItemStack> items = List.of(stack("iron_ingot", 1), stack("gold_ingot", 16), stack("flint", 3));
        // The renderer records every draw, so the loop below can read back each drawn stack and
        // its translation.
        ItemRenderer renderer = Minecraft.getInstance().getItemRenderer();
        // In BasinItemsTest the third of these floats sets the ring's radius and the fourth the
        // height of the drawn items.
        BasinItems.render(new PoseStack(), new MultiBufferSource() { }, 0xF000F0, 0, level, pos, 0f,
            items, 0.5f, 0.5f, 0.25f, 0.3f, 0.5f, false);
        for (ItemRenderer.Draw draw : renderer.draws()) {
            Vector3f at = draw.pose().getTranslation(new Vector3f());
            System.out.printf("  %s drawn at x=%.3f y=%.3f z=%.3f%n", draw.stack(), at.x, at.y, at.z);
        }
    }

    /** Registers the vanilla items and fluids the example and the tests name, as the game holds them. */
    public static void registerVanilla() {
        // Only ids not yet present are registered, so the example and every test class may call
        // this in one JVM without registering an id twice.
        for (String name : ITEMS) {
            if (!BuiltInRegistries.ITEM.containsKey(ResourceLocation.withDefaultNamespace(name))) {
                Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name),
                    new Item(new Item.Properties()));
            }
        }
        for (String name : FLUIDS) {
            if (!BuiltInRegistries.FLUID.containsKey(ResourceLocation.withDefaultNamespace(name))) {
                // "empty" becomes a plain Fluid and every other name a FlowingFluid, which the
                // lava cast in main relies on.
                Fluid fluid = name.equals("empty") ? new Fluid() { } : new FlowingFluid() { };
                Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
            }
        }
    }

    /** A stack of a vanilla item registered above. */
    public static ItemStack stack(String name, int count) {
        // Looks the item up by path in the default namespace, so the name is a registry path such
        // as "iron_ingot", not a full id.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(name)), count);
    }

    private static void printCatalog(String name, List<PlateRecipeView> views) {
        System.out.println("== " + name + " catalog");
        for (PlateRecipeView view : views) {
            String outputs = view.results().stream()
                .map(output -> output.stack() + " @" + output.chance())
                .collect(Collectors.joining(", "));
            // A live view's tool is the live recipe's own check; an adapted view's is its ingredient.
            String tool = view.tool() == null ? "any"
                : view.tool() instanceof Ingredient ingredient ? ingredient.toString() : "the live recipe's tool";
            System.out.println("  " + view.input() + " with " + tool + " -> " + outputs);
        }
    }
}
