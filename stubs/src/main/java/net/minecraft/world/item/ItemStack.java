// Stand-in for Minecraft's ItemStack: an item, a count and a component patch.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    private static final ResourceLocation AIR = ResourceLocation.withDefaultNamespace("air");

    public static final ItemStack EMPTY = new ItemStack(null, 0, DataComponentPatch.EMPTY);
    public static final Codec<Holder<Item>> ITEM_NON_AIR_CODEC = BuiltInRegistries.ITEM.byNameCodec()
        .flatXmap(
            item -> AIR.equals(BuiltInRegistries.ITEM.getKey(item))
                ? DataResult.error(() -> "Item must not be minecraft:air")
                : DataResult.success(item.builtInRegistryHolder()),
            holder -> DataResult.success(holder.value()));
    /**
     * Count accepts any int here, while the game limits it to 1 through 99.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
        ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItemHolder),
        Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
        DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY)
            .forGetter(ItemStack::getComponentsPatch)
    ).apply(i, ItemStack::new));
    /** A stack that may be empty travels as a count, then, when there is one, its item and components. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
        (buffer, stack) -> {
            ByteBufCodecs.VAR_INT.encode(buffer, stack.isEmpty() ? 0 : stack.count);
            if (!stack.isEmpty()) {
                ByteBufCodecs.registry(Registries.ITEM).encode(buffer, stack.getItem());
                DataComponentPatch.STREAM_CODEC.encode(buffer, stack.components);
            }
        },
        buffer -> {
            int count = ByteBufCodecs.VAR_INT.decode(buffer);
            return count <= 0 ? EMPTY : new ItemStack(
                ByteBufCodecs.registry(Registries.ITEM).decode(buffer).builtInRegistryHolder(), count,
                DataComponentPatch.STREAM_CODEC.decode(buffer));
        });
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
        (buffer, stack) -> {
            // Throws IllegalArgumentException, while the game throws Netty's EncoderException on
            // write and DecoderException on read.
            if (stack.isEmpty()) {
                throw new IllegalArgumentException("Empty ItemStack not allowed");
            }
            OPTIONAL_STREAM_CODEC.encode(buffer, stack);
        },
        buffer -> {
            ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buffer);
            if (stack.isEmpty()) {
                throw new IllegalArgumentException("Empty ItemStack not allowed");
            }
            return stack;
        });

    @Nullable
    private final Holder<Item> item;
    private final int count;
    private final DataComponentPatch components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item.builtInRegistryHolder(), count, DataComponentPatch.EMPTY);
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || count <= 0 || AIR.equals(BuiltInRegistries.ITEM.getKey(item.value()));
    }

    @Nullable
    public Item getItem() {
        // EMPTY gives null here, while the game's getItem gives air for any empty stack.
        return item == null ? null : item.value();
    }

    public Holder<Item> getItemHolder() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public DataComponentPatch getComponentsPatch() {
        return components;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    @Override
    public String toString() {
        return count + " " + getItem();
    }
}
