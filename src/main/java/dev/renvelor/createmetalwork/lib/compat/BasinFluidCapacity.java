package dev.renvelor.createmetalwork.lib.compat;

import java.util.function.BooleanSupplier;

/**
 * Tank counts for the basin block-entity's fluid handler, applied only while
 * the gate check reports enabled.
 */
public final class BasinFluidCapacity {
    public static final int INPUT_TANKS = 4;
    public static final int OUTPUT_TANKS = 4;

    /**
     * Enabled until gate replaces the check; the supplier is asked again on every isEnabled call,
     * so a config value read later is honoured.
     */
    private static BooleanSupplier enabled = () -> true;

    private BasinFluidCapacity() {}

    /**
     * Replaces any earlier check; only the last gate call counts.
     */
    public static void gate(BooleanSupplier check) {
        enabled = check;
    }

    public static boolean isEnabled() {
        return enabled.getAsBoolean();
    }
}
