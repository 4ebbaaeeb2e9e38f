package dev.renvelor.createmetalwork.lib.config;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Minimal "define a spec" seam implemented by each loader's config builder:
 * booleans, bounded integers and string lists. */
public interface ConfigSpecBuilder {

    /**
     * Opens a nested section; every push needs a matching pop before sibling paths are defined.
     */
    void push(String name);

    void pop();

    Supplier<Boolean> defineBool(String path, boolean defaultValue);

    /**
     * Values outside min..max are bounded by the loader builder; worldRestart marks a value that
     * only takes effect after the world reloads.
     */
    Supplier<Integer> defineInt(String path, int defaultValue, int min, int max, boolean worldRestart);

    /** A list-of-strings node. The {@code elementValidator} guards each entry;
     * pass {@code o -> true} when validation is unnecessary. */
    Supplier<List<? extends String>> defineList(String path, List<String> defaultValue,
                                                Supplier<String> newElement,
                                                Predicate<Object> elementValidator,
                                                boolean worldRestart);
}
