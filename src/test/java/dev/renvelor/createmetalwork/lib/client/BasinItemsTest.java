/*
 * Renders item rings through BasinItems and checks what the shared item renderer recorded for each
 * draw: how many copies, how far from the centre, at what height and at what angle round the ring.
 */
package dev.renvelor.createmetalwork.lib.client;

import static dev.renvelor.createmetalwork.example.ExampleMain.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.renvelor.createmetalwork.example.ExampleMain;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BasinItemsTest {
    /** Jitter moves a copy at most 1/16 of a block on each axis. */
    private static final double JITTER = Math.sqrt(2) / 16;

    @BeforeAll
    static void registerItems() {
        ExampleMain.registerVanilla();
    }

    /** Renders {@code items} on a ring of radius 1 round the origin and returns where each was drawn. */
    private static List<Vector3f> render(List<ItemStack> items) {
        ItemRenderer renderer = Minecraft.getInstance().getItemRenderer();
        // The renderer comes from the Minecraft singleton and keeps its draws across calls, so
        // clearing first leaves only this render's draws.
        renderer.draws().clear();
        BasinItems.render(new PoseStack(), new MultiBufferSource() { }, 0, 0,
            new Level(new RecipeManager(), RandomSource.create(1), 0), new BlockPos(3, 64, 7), 0f,
            items, 0f, 0f, 1f, 0.25f, 0.5f, false);
        return renderer.draws().stream().map(d -> d.pose().getTranslation(new Vector3f())).toList();
    }

    @Test
    void drawsEachNonEmptyStackEvenlyRoundTheRing() {
        List<Vector3f> drawn = render(List.of(stack("apple", 1), ItemStack.EMPTY, stack("flint", 1),
            stack("stick", 1)));

        // Four entries, one of them empty, so three draws.
        assertEquals(3, drawn.size());
        for (int i = 0; i < 3; i++) {
            Vector3f at = drawn.get(i);
            // Distance from the y axis must be the radius 1 within the jitter bound sqrt(2)/16,
            // about 0.088, the diagonal of 1/16 on both x and z.
            assertEquals(1, Math.hypot(at.x, at.z), JITTER);
            assertEquals(0.25f, at.y, 1e-5);
            // JOML turns +x toward -z for a positive angle about y.
            double degrees = Math.toDegrees(Math.atan2(-at.z, at.x));
            // Three stacks split the ring at 0, 120 and 240 degrees; IEEEremainder folds a
            // difference of 360 or -360 to 0, and the tolerance is the jitter at radius 1 in
            // degrees, about 5.06.
            assertEquals(0, Math.IEEEremainder(degrees - 120 * i, 360), Math.toDegrees(JITTER));
        }
    }

    @Test
    void drawsOneExtraCopyPerEightItems() {
        // Seven items give the base copy only; sixteen give it plus two extras.
        assertEquals(1, render(List.of(stack("apple", 7))).size());
        assertEquals(3, render(List.of(stack("apple", 16))).size());
    }

    @Test
    void drawsNothingWithoutItems() {
        // A list holding only an empty stack and an empty list both draw nothing.
        assertEquals(0, render(List.of(ItemStack.EMPTY)).size());
        assertEquals(0, render(List.of()).size());
    }
}
