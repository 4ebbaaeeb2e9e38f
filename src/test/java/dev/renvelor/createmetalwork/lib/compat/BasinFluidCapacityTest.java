/*
 * Checks that BasinFluidCapacity reports enabled until a check is gated in, and that afterwards
 * every isEnabled call asks that check anew.
 */
package dev.renvelor.createmetalwork.lib.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class BasinFluidCapacityTest {

    @Test
    void enabledUntilGatedThenAsksTheCheckOnEveryCall() {
        assertTrue(BasinFluidCapacity.isEnabled());
        AtomicBoolean configValue = new AtomicBoolean(false);
        BasinFluidCapacity.gate(configValue::get);
        assertFalse(BasinFluidCapacity.isEnabled());
        // Changing the value alone flips the result; gate is not called again.
        configValue.set(true);
        assertTrue(BasinFluidCapacity.isEnabled());
    }
}
