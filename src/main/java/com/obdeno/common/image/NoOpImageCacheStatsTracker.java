package com.obdeno.common.image;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

/**
 * An ImageCacheStatsTracker whose callbacks all do nothing.
 */
public class NoOpImageCacheStatsTracker implements ImageCacheStatsTracker {

  /**
   * Every interface method has an empty body, so registering this tracker changes nothing. A
   * method added to the interface needs an empty override here too.
   */
  @Override public void onBitmapCachePut() {
  }

  @Override public void onBitmapCacheMiss() {
  }

  @Override public void onMemoryCachePut() {
  }

  @Override public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> bitmapCache) {
  }

  @Override public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> bitmapCache) {
  }

  @Override public void onBitmapCacheHit(CacheKey cacheKey) {
  }

  @Override public void onMemoryCacheHit(CacheKey cacheKey) {
  }

  @Override public void onStagingAreaHit(CacheKey cacheKey) {
  }

  @Override public void onDiskCacheHit(CacheKey cacheKey) {
  }

  @Override public void onMemoryCacheMiss() {
  }

  @Override public void onStagingAreaMiss() {
  }

  @Override public void onDiskCacheMiss() {
  }

  @Override public void onDiskCacheGetFail() {
  }
}
