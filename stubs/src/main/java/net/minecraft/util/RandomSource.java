// Stand-in for Minecraft's RandomSource: a seeded pseudo-random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return random::nextFloat;
    }

    float nextFloat();
}
