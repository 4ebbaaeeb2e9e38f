/*
 * Holds the mod's identifier, display name and one shared logger as static constants.
 */
package dev.renvelor.createmetalwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared mod constants. */
public final class CreateMetalworkCommon {

    public static final String MOD_ID = "createmetalwork";
    public static final String MOD_NAME = "Create: Metalwork";
    /**
     * The logger is named after the display name, not the mod identifier.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    private CreateMetalworkCommon() {
    }
}
