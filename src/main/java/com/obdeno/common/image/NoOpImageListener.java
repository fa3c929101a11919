package com.obdeno.common.image;

import com.facebook.cache.a.d_2;
import com.facebook.imagepipeline.c.h;
import com.facebook.imagepipeline.c.n;

/**
 * A listener whose callbacks all do nothing.
 */
public class NoOpImageListener implements n {

  /**
   * Every interface method has an empty body, so registering this listener changes nothing. A
   * method added to the interface needs an empty override here too.
   */
  @Override public void a() {
  }

  @Override public void b() {
  }

  @Override public void c() {
  }

  @Override public void a(h<?, ?> bitmapCache) {
  }

  @Override public void b(h<?, ?> bitmapCache) {
  }

  @Override public void a(d_2 cacheKey) {
  }

  @Override public void b(d_2 cacheKey) {
  }

  @Override public void c(d_2 cacheKey) {
  }

  @Override public void d(d_2 cacheKey) {
  }

  @Override public void d() {
  }

  @Override public void e() {
  }

  @Override public void f() {
  }

  @Override public void g() {
  }
}
