// Stand-in for the ElbeLor SDK's SafeRunnable: a Runnable whose failures do not reach the app.
package com.elbelor.sdk;

import com.elbelor.sdk.util.VPLog;

public abstract class SafeRunnable implements Runnable {

  public abstract void runInternal();

  @Override
  public final void run() {
    try {
      runInternal();
    } catch (Exception e) {
      VPLog.d("SafeRunnable", "failed: " + e);
    }
  }
}
