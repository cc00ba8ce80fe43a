// Stand-in for the ElbeLor SDK's thread helpers (com.elbelor.sdk.util.SdkUtils).
package com.elbelor.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class SdkUtils {

  private static Handler mainHandler;

  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /** Always posts, so the runnable runs after the current main-thread work. */
  public static synchronized void runOnMainThread(Runnable runnable) {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    mainHandler.post(runnable);
  }
}
