/*
 * Keeps the first instance whose onCreate runs in a static field, so getInstance returns null
 * until then.
 */
package com.obdeno.common;

import androidx.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {

  static BaseApplication instance;

  public static BaseApplication getInstance() {
    return instance;
  }

  @Override public void onCreate() {
    super.onCreate();
    if (instance == null) {
      instance = this;
    }
  }
}
