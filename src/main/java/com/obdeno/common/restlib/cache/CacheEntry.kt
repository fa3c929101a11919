/*
 * Pairs cached text content with a time value; both are mutable.
 */
package com.obdeno.common.restlib.cache

class CacheEntry(var time: Long = -1,var content :String = "")
