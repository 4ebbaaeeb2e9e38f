// Stand-in for Minecraft's ItemRenderer: keeps each stack it is asked to draw, with the pose it was drawn at.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ItemRenderer {
    private final List<Draw> draws = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay,
                             PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level, int seed) {
        draws.add(new Draw(stack, new Matrix4f(poseStack.last().pose())));
    }

    /** Stand-in: the draws so far, oldest first; cleared by the caller between frames. */
    public List<Draw> draws() {
        return draws;
    }

    /** Stand-in: one drawn stack and its pose. */
    public record Draw(ItemStack stack, Matrix4f pose) {
    }
}
