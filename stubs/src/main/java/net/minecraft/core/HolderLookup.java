// Stand-in for Minecraft's HolderLookup: only the provider type that recipes are handed.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
    }
}
