package dev.renvelor.createmetalwork.lib.recipe;

import dev.renvelor.createmetalwork.lib.recipe.adapted.ChanceOutput;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

/**
 * Reads recipes of mods that are not linked at compile time (Create, Farmer's Delight, Ube's
 * Delight) through their public methods, so the catalogs work whether or not those mods are here.
 */
public final class RecipeReflection {

    private RecipeReflection() {}

    /**
     * The result of {@code target}'s public no-argument method {@code method}, or null when there
     * is no such method or it throws.
     */
    @Nullable
    public static Object invoke(Object target, String method) {
        try {
            // getMethod finds only public methods, inherited ones included. An access failure also
            // ends in null.
            return target.getClass().getMethod(method).invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A method that returns null also gives null here, and callers cannot tell that apart
            // from a missing method.
            return null;
        }
    }

    /**
     * The recipe's {@code getRollableResults()} entries, each read as a stack ({@code getStack()}
     * or {@code stack()}) and a chance ({@code getChance()} or {@code chance()}, 1 where absent);
     * without such a list, the recipe's result item at chance 1.
     */
    public static List<ChanceOutput> getChanceOutputs(Recipe<?> recipe) {
        // A missing method, a thrown exception or a result that is not a List all take the
        // single-result path.
        if (!(invoke(recipe, "getRollableResults") instanceof List<?> rollables)) {
            // No registries are at hand here; a plain result item needs none.
            return List.of(new ChanceOutput(recipe.getResultItem(null), 1f));
        }
        List<ChanceOutput> outputs = new ArrayList<>();
        for (Object rollable : rollables) {
            Object stack = firstNonNull(invoke(rollable, "getStack"), invoke(rollable, "stack"));
            // A chance that is absent or not a Number counts as 1.
            Object chance = firstNonNull(invoke(rollable, "getChance"), invoke(rollable, "chance"));
            // An entry without a stack has nothing to produce.
            if (stack instanceof ItemStack itemStack) {
                outputs.add(new ChanceOutput(itemStack, chance instanceof Number n ? n.floatValue() : 1f));
            }
        }
        return outputs;
    }

    /** The recipe's outputs rolled; [0] replaces the base, the rest are secondary. */
    public static List<ItemStack> getRollableResults(Recipe<?> recipe, RandomSource random) {
        // The rolled list follows the order of the outputs, and outputs that fail their roll are
        // left out.
        return ChanceOutput.roll(getChanceOutputs(recipe), random);
    }

    /** Tests {@code held} against the recipe's {@code getTool()}; any stack passes without one. */
    public static boolean toolMatches(Recipe<?> recipe, ItemStack held) {
        // A null tool or one that is not an Ingredient lets any held stack through, the empty
        // stack included.
        return !(invoke(recipe, "getTool") instanceof Ingredient tool) || tool.test(held);
    }

    /**
     * Both names have already been invoked before this picks between them. The getX form wins when
     * both answer.
     */
    @Nullable
    private static Object firstNonNull(@Nullable Object first, @Nullable Object second) {
        return first != null ? first : second;
    }
}
