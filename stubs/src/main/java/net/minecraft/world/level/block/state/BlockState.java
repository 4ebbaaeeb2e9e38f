// Stand-in for Minecraft's BlockState: a placed block and the fluid it holds.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final BlockBehaviour block;
    private final FluidState fluidState;

    public BlockState(BlockBehaviour block, FluidState fluidState) {
        this.block = block;
        this.fluidState = fluidState;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    /** How the game hands an entity that stands in this block to the block. */
    public void entityInside(Level level, BlockPos pos, Entity entity) {
        block.entityInside(this, level, pos, entity);
    }
}
