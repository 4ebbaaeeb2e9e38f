// Stand-in for Minecraft's ResourceManager: handed to reload listeners; the host reads the data pack itself.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
