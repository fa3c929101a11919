/*
 * Calls the listener's onTick every intervalMillis through an Android Handler. start builds a
 * Handler on the calling thread's Looper and posts this task, run ticks and then reposts itself
 * until stopped, and stop removes pending posts and drops the Handler.
 */
package com.obdeno.common;

import android.os.Handler;

import androidx.annotation.Nullable;

public class RepeatingTask implements Runnable {
  @Nullable
  private Handler handler = new Handler();
  private Listener listener;
  private boolean stopped = true;

  private long intervalMillis;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener != null) {
      listener.onTick();
    }
    // The stopped check comes after onTick, so calling stop inside onTick ends the loop without
    // another post.
    if (!stopped && handler != null) {
      handler.postDelayed(this, intervalMillis);
    }
  }

  public void start(long intervalMillis) {
    stopped = false;
    this.intervalMillis = intervalMillis;
    handler = new Handler();
    // The first tick comes one full interval after start, not at once.
    handler.postDelayed(this, this.intervalMillis);
  }

  public void stop() {
    stopped = true;
    if (handler != null) {
      handler.removeCallbacks(this);
      handler = null;
    }
  }

  public boolean isStopped() {
    return stopped;
  }

  public interface Listener {
    void onTick();
  }
}
