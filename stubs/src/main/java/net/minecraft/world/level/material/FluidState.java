// Stand-in for Minecraft's FluidState: a fluid and its amount, 1 to 8 eighths of a source.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** The surface height within the block; a source of 8 stands 8/9 of a block high. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        // Ignores the block above; Minecraft gives 1.0 under the same fluid.
        return amount / 9.0F;
    }
}
