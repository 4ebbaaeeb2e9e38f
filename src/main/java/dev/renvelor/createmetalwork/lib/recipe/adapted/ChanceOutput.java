package dev.renvelor.createmetalwork.lib.recipe.adapted;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * One item an adapted recipe produces, with the independent chance it turns up. Every stack
 * rolls on its own, so several outputs can drop together.
 *
 * @param stack  the item produced; its count is the stack count
 * @param chance the probability it appears; 1 or more means it always appears
 */
public record ChanceOutput(ItemStack stack, float chance) {
    /**
     * The count field is decode-only: the getter always yields empty, so encoding writes the stack
     * under "item" and count never appears separately.
     */
    private static final Codec<ChanceOutput> NESTED = RecordCodecBuilder.create(i -> i.group(
        ItemStack.CODEC.fieldOf("item").forGetter(ChanceOutput::stack),
        ExtraCodecs.intRange(1, 99).optionalFieldOf("count")
            .forGetter(o -> Optional.empty()),
        Codec.FLOAT.optionalFieldOf("chance", 1f).forGetter(ChanceOutput::chance)
    ).apply(i, (stack, count, chance) -> new ChanceOutput(
        count.map(stack::copyWithCount).orElse(stack), chance)));
    /**
     * Count defaults to 1 and is limited to 1..99; components default to an empty patch.
     */
    private static final Codec<ChanceOutput> FLAT = RecordCodecBuilder.create(i -> i.group(
        ItemStack.ITEM_NON_AIR_CODEC.fieldOf("id")
            .forGetter(o -> o.stack().getItemHolder()),
        ExtraCodecs.intRange(1, 99).optionalFieldOf("count", 1)
            .forGetter(o -> o.stack().getCount()),
        DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY)
            .forGetter(o -> o.stack().getComponentsPatch()),
        Codec.FLOAT.optionalFieldOf("chance", 1f).forGetter(ChanceOutput::chance)
    ).apply(i, (item, count, components, chance) -> new ChanceOutput(
        new ItemStack(item, count, components), chance)));
    /** Nested `{item, count, chance}` form, or the flat `{id, count, components, chance}` form. */
    public static final Codec<ChanceOutput> CODEC = Codec.withAlternative(NESTED, FLAT);

    public static final StreamCodec<RegistryFriendlyByteBuf, ChanceOutput> STREAM_CODEC =
        StreamCodec.composite(
            ItemStack.STREAM_CODEC, ChanceOutput::stack,
            ByteBufCodecs.FLOAT, ChanceOutput::chance,
            ChanceOutput::new);

    /**
     * Rolls every output independently and returns the ones that came up.
     *
     * @param outputs the possible outputs
     * @param random  the random source to roll with
     * @return the produced stacks, copies so callers can't mutate the recipe's outputs
     */
    public static List<ItemStack> roll(List<ChanceOutput> outputs, RandomSource random) {
        // An empty outputs list yields an empty result, never null.
        List<ItemStack> out = new ArrayList<>();
        for (ChanceOutput output : outputs) {
            // Chance 1 or more skips the roll entirely, so certain outputs consume no random
            // value; chance 0 or below never appears, since nextFloat is never negative.
            if (output.chance() >= 1f || random.nextFloat() < output.chance()) {
                out.add(output.stack().copy());
            }
        }
        return out;
    }
}
