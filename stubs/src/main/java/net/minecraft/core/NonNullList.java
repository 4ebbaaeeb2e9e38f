// Stand-in for Minecraft's NonNullList: a fixed list that holds no nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) {
        this.list = list;
    }

    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... elements) {
        // defaultValue is ignored; unlike the game's list, set is unsupported.
        return new NonNullList<>(List.of(elements));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
