// Stand-in for the ElbeLor SDK's host-app info (com.elbelor.sdk.system.AppInfo).
package com.elbelor.sdk.system;

import android.content.Context;

public class AppInfo {

  private static Context context;

  public static void init(Context appContext) {
    context = appContext;
  }

  public static String getApplicationVersion() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      return "";
    }
  }
}
