/*
 * Touches a hot liquid source block with entities at chosen spots and checks it burns only those
 * at or below its surface and inside its own block.
 */
package dev.renvelor.createmetalwork.lib.fluid;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

import org.junit.jupiter.api.Test;

class HotLiquidBlockTest {
    /**
     * Not registered; the block is built straight on it.
     */
    private static final FlowingFluid MOLTEN = new FlowingFluid() { };
    /** A source block at y 64: its surface stands at 64 + 8/9. */
    private static final BlockState SOURCE = new BlockState(
        new HotLiquidBlock(MOLTEN, BlockBehaviour.Properties.of()), new FluidState(MOLTEN, 8));

    /** Hands the entity to the block at 0, 64, 0 as the game does, and reports whether it burned. */
    private static boolean burns(double x, double y) {
        Entity entity = new Entity();
        entity.setPos(x, y, 0.5);
        SOURCE.entityInside(null, new BlockPos(0, 64, 0), entity);
        // Counts as burned only when the entity is both set on fire and marked hurt.
        return entity.isOnFire() && entity.hurtMarked;
    }

    @Test
    void burnsAtOrBelowTheSurfaceOfItsOwnBlock() {
        assertTrue(burns(0.5, 64.0));
        // Exactly at the surface still burns: the bound is inclusive.
        assertTrue(burns(0.5, 64 + 8 / 9.0f));
    }

    @Test
    void sparesAnEntityAboveTheSurface() {
        // 64.95 is above 64 + 8/9, about 64.889.
        assertFalse(burns(0.5, 64.95));
    }

    @Test
    void sparesAnEntityWhoseBlockIsANeighbour() {
        // x 1.5 lies in the block at x 1, not 0, so the entity is spared though it stands below
        // the surface height.
        assertFalse(burns(1.5, 64.2));
    }
}
