package com.obdeno.common.util;

/**
 * Marker for Gson beans; JsonTypeValidator accepts types that implement it.
 */
public interface JsonInterface {
}
