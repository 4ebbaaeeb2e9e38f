// Stand-in for NeoForge's ModList: which mods are loaded, as the loader set it.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private volatile Set<String> loaded = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    void setLoaded(Set<String> modIds) {
        loaded = Set.copyOf(modIds);
    }
}
