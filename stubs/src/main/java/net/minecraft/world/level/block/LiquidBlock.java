// Stand-in for Minecraft's LiquidBlock: a block made of a flowing fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

public class LiquidBlock extends BlockBehaviour {
    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        // The fluid is dropped, unlike Minecraft's LiquidBlock, which keeps it.
        super(properties);
    }
}
