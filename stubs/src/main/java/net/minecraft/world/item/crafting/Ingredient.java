// Stand-in for Minecraft's Ingredient: items and item tags that a stack is tested against.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** One alternative: {"item": id} or {"tag": id}; custom ingredient types are not known here. */
    private static final Codec<Value> VALUE_CODEC = Codec.ofJson(
        json -> {
            if (!(json instanceof JsonObject object) || object.has("type")) {
                return DataResult.error(() -> "Unknown ingredient: " + json);
            }
            if (object.has("item")) {
                return BuiltInRegistries.ITEM.byNameCodec().read(object.get("item")).map(item -> new Value(item, null));
            }
            return object.has("tag")
                ? TagKey.codec(Registries.ITEM).read(object.get("tag")).map(tag -> new Value(null, tag))
                : DataResult.error(() -> "Ingredient needs item or tag: " + json);
        },
        value -> {
            JsonObject object = new JsonObject();
            object.addProperty(value.item() != null ? "item" : "tag", value.id().toString());
            return DataResult.success(object);
        });

    /** One alternative as an object, or several as a non-empty list. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = Codec.ofJson(
        json -> json instanceof JsonArray
            ? VALUE_CODEC.listOf().read(json).flatMap(values -> values.isEmpty()
                ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined")
                : DataResult.success(new Ingredient(values)))
            : VALUE_CODEC.read(json).map(value -> new Ingredient(List.of(value))),
        ingredient -> ingredient.values.size() == 1
            ? VALUE_CODEC.write(ingredient.values.get(0))
            : VALUE_CODEC.listOf().write(ingredient.values).map(list -> (JsonElement) list));

    /** Each alternative travels as a flag, then a tag id or an item number. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.<RegistryFriendlyByteBuf, Value>of(
        (buffer, value) -> {
            // Vanilla Minecraft sends an ingredient as its expanded list of item stacks; this stub
            // sends each tag by id instead, so the receiver resolves the tag against its own
            // registry.
            buffer.writeBoolean(value.tag() != null);
            if (value.tag() != null) {
                ResourceLocation.STREAM_CODEC.encode(buffer, value.tag().location());
            } else {
                ByteBufCodecs.registry(Registries.ITEM).encode(buffer, value.item());
            }
        },
        buffer -> buffer.readBoolean()
            ? new Value(null, TagKey.create(Registries.ITEM, ResourceLocation.STREAM_CODEC.decode(buffer)))
            : new Value(ByteBufCodecs.registry(Registries.ITEM).decode(buffer), null))
        .apply(ByteBufCodecs.list())
        .map(values -> values.isEmpty() ? EMPTY : new Ingredient(values), ingredient -> ingredient.values);

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    /** Every item this ingredient accepts, in its order, one stack each; a tag's from the registry. */
    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Value value : values) {
            for (Item item : value.item() != null ? List.of(value.item()) : BuiltInRegistries.ITEM) {
                if (value.item() != null || item.builtInRegistryHolder().is(value.tag())) {
                    stacks.add(new ItemStack(item));
                }
            }
        }
        return stacks.toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (isEmpty()) {
            return stack.isEmpty();
        }
        return !stack.isEmpty() && values.stream().anyMatch(value -> value.item() != null
            ? value.item() == stack.getItem()
            : stack.getItemHolder().is(value.tag()));
    }

    @Override
    public String toString() {
        return values.stream().map(value -> (value.tag() != null ? "#" : "") + value.id())
            .collect(Collectors.joining("|"));
    }

    private record Value(@Nullable Item item, @Nullable TagKey<Item> tag) {
        ResourceLocation id() {
            return item != null ? BuiltInRegistries.ITEM.getKey(item) : tag.location();
        }
    }
}
