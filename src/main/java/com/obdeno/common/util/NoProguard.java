package com.obdeno.common.util;

/**
 * Marker for classes whose names and members must stay as written.
 */
public interface NoProguard {
}
