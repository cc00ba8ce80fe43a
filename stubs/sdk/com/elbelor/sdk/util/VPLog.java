// Stand-in for the ElbeLor SDK's logger (com.elbelor.sdk.util.VPLog).
package com.elbelor.sdk.util;

import android.util.Log;

public class VPLog {

  public static void d(String tag, String msg) {
    Log.d("ElbeLor/" + tag, msg);
  }
}
