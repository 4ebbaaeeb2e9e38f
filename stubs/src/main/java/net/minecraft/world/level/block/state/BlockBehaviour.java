// Stand-in for Minecraft's BlockBehaviour: the hooks a block overrides.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class BlockBehaviour {

    protected BlockBehaviour(Properties properties) {
    }

    /** Called by the game for an entity inside the block; nothing happens by default. */
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public static class Properties {

        public static Properties of() {
            return new Properties();
        }
    }
}
