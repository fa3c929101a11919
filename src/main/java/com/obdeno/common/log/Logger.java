/*
 * Writes info-level messages under one fixed tag while enabled is true, and splits any message
 * longer than 1024 characters into consecutive pieces.
 */
package com.obdeno.common.log;

import android.util.Log;

import androidx.annotation.NonNull;

public class Logger {
  public static boolean enabled = true;
  private static final String LOG_TAG = "=====com.jufeng=====";

  public static void log(@NonNull String message) {
    if (enabled) {
      int maxLogSize = 1024;
      String longMessage = message;
      if (longMessage.length() > maxLogSize) {
        // Example: 2500 characters give 2500 / 1024 = 2 with 452 left over, so 3 chunks: 0 to
        // 1024, 1024 to 2048, and 2048 to 2500.
        int chunkCount = longMessage.length() / maxLogSize;
        if (longMessage.length() % maxLogSize > 0) {
          chunkCount++;
        }
        for (int i = 0; i < chunkCount; i++) {
          int max = (i + 1) * maxLogSize;
          if (max >= longMessage.length()) {
            Log.i(LOG_TAG, longMessage.substring(i * maxLogSize, longMessage.length()));
          } else {
            Log.i(LOG_TAG, longMessage.substring(i * maxLogSize, max));
          }
        }
      } else {
        Log.i(LOG_TAG, longMessage);
      }
    }
  }
}
