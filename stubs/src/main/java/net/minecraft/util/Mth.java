// Stand-in for Minecraft's Mth: the maths helpers that the mod calls.
package net.minecraft.util;

public final class Mth {

    private Mth() {
    }

    public static float sin(float radians) {
        // Exact here; Minecraft's uses a table.
        return (float) Math.sin(radians);
    }
}
