// Stand-in for Minecraft's MultiBufferSource: where draws go; nothing is rasterised here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
