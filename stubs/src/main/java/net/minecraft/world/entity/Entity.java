// Stand-in for Minecraft's Entity: a position, fire ticks and a hurt mark.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class Entity {
    public boolean hurtMarked;
    private double x;
    private double y;
    private double z;
    private int remainingFireTicks;

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double getY() {
        return y;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    /** Lava sets the entity alight for 15 seconds and hurts it. */
    public void lavaHurt() {
        // No damage is dealt here, unlike Minecraft's.
        remainingFireTicks = Math.max(remainingFireTicks, 15 * 20);
        hurtMarked = true;
    }
}
