package dev.renvelor.createmetalwork.lib.platform;

import java.nio.file.Path;

/**
 * A discovered addon: its mod id and the path it was found at.
 */
public record AddonSource(String modId, Path path) {}
