package dev.renvelor.createmetalwork.lib.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws a basin's items in an evenly spaced ring around the basin centre,
 * optionally bobbing up and down based on {@code GameTime + partialTick}.
 */
public final class BasinItems {

    private BasinItems() {
    }

    public static void render(PoseStack ms, MultiBufferSource buffer, int light, int overlay,
                              Level level, BlockPos pos, float partialTicks,
                              List<ItemStack> items, float basinCentreX, float basinCentreZ,
                              float itemRingRadius, float itemsY, float itemScale,
                              boolean bobbing) {
        int itemCount = 0;
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) itemCount++;
        }
        // Counting the non-empty stacks first keeps anglePartition from dividing by zero.
        if (itemCount == 0) return;

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        // Seeding from the block position gives every basin the same jitter on every frame, so
        // stacked copies stay still instead of flickering.
        RandomSource random = RandomSource.create(pos.hashCode());
        // Distribute items around the ring, 360° split evenly across
        // however many real items are in the basin right now.
        float anglePartition = 360.0f / itemCount;
        // Taking the game time modulo 24000 keeps the float small enough for partialTicks to still
        // affect it.
        float time = level.getGameTime() % 24000 + partialTicks;

        ms.pushPose();
        ms.translate(basinCentreX, itemsY, basinCentreZ);
        int index = 0;
        for (ItemStack stack : items) {
            if (stack.isEmpty()) continue;

            float angle = anglePartition * index++;

            ms.pushPose();
            if (bobbing) {
                // The sine is taken of degrees mixed with ticks, so each item's angle acts as a
                // phase offset in the bob; the amplitude is 1/32 of a block.
                ms.translate(0, Mth.sin((time / 12) + angle) / 32.0f, 0);
            }
            ms.mulPose(Axis.YP.rotationDegrees(angle));
            ms.translate(itemRingRadius, 0, 0);
            // One extra copy per 8 items in the stack, each at a
            // slightly jittered offset.
            for (int i = 0; i <= (stack.getCount() / 8); i++) {
                ms.pushPose();
                ms.translate(jitter(random), 0, jitter(random));
                ms.mulPose(Axis.YP.rotationDegrees(35));
                ms.mulPose(Axis.XP.rotationDegrees(65));
                ms.scale(itemScale, itemScale, itemScale);
                itemRenderer.renderStatic(stack, ItemDisplayContext.GROUND, light, overlay,
                    ms, buffer, level, 0);
                ms.popPose();
            }
            ms.popPose();
        }
        ms.popPose();
    }

    private static float jitter(RandomSource random) {
        // The result falls within ±1/16 of a block.
        return (random.nextFloat() - 0.5f) * 2.0f / 16.0f;
    }
}
