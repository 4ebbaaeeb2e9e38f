package dev.renvelor.createmetalwork.lib.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/** A fluid block that burns entities standing in it, like lava. */
public class HotLiquidBlock extends LiquidBlock {

    public HotLiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only burn an entity whose block position is this block and whose
        // feet are at or below the fluid's surface.
        if (!pos.equals(entity.blockPosition())) return;
        // The surface is the block's base plus the fluid height, e.g. a y of 64 with height 0.875
        // burns only at or below 64.875.
        if (entity.getY() > pos.getY() + state.getFluidState().getHeight(level, pos)) return;
        // Reached only when both checks pass, so an entity overlapping several fluid blocks is
        // burned just by the one holding its block position.
        entity.lavaHurt();
    }
}
