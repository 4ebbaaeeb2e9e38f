// Stand-in for Minecraft's MappedRegistry: values kept by id, by number and by identity.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Stand-in: registers {@code value} under {@code id}. Registering the same value again is a
     * no-op, so a host may load the mod more than once; another value under a taken id fails.
     */
    public synchronized void register(ResourceLocation id, T value) {
        // There is no freezing here, so a late registration never fails as it does in the game's
        // frozen registries.
        T existing = byLocation.get(id);
        if (existing == value) {
            return;
        }
        if (existing != null || keys.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration in " + key.location() + ": " + id);
        }
        byLocation.put(id, value);
        keys.put(value, id);
        holders.put(value, new Holder.Reference<>(value));
        byId.add(value);
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(byId).iterator();
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        return byLocation.get(id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Override
    public int getId(@Nullable T value) {
        // A linear indexOf matched by equals, where the game's id map matches by identity; it
        // gives -1 when absent.
        return byId.indexOf(value);
    }

    @Override
    @Nullable
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = holders.get(value);
        return holder != null ? holder : new Holder.Reference<>(value);
    }

    @Override
    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
            id -> containsKey(id)
                ? DataResult.success(get(id))
                : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id),
            value -> containsKey(getKey(value))
                ? DataResult.success(getKey(value))
                : DataResult.error(() -> "Unknown registry element in " + key.location() + ": " + value));
    }
}
