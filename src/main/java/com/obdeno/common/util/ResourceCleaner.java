package com.obdeno.common.util;

/**
 * Frees a screen's resources; called on every pause and on destroy.
 */
public interface ResourceCleaner {
    void clean();
}
