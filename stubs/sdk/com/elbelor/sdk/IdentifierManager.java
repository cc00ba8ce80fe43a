// Stand-in for the ElbeLor SDK's device identifiers. With no advertising-id service here, the
// advertising id is a random id made once per install.
package com.elbelor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class IdentifierManager {

  private static IdentifierManager instance;

  private final Context context;

  private IdentifierManager(Context context) {
    this.context = context;
  }

  static synchronized void init(Context context) {
    instance = new IdentifierManager(context);
  }

  public static synchronized IdentifierManager getInstance() {
    return instance;
  }

  public String getIfa() {
    SharedPreferences prefs = context.getSharedPreferences("elbelor", Context.MODE_PRIVATE);
    String ifa = prefs.getString("ifa", null);
    if (ifa == null) {
      ifa = UUID.randomUUID().toString();
      prefs.edit().putString("ifa", ifa).apply();
    }
    return ifa;
  }

  public String acquireDeviceId() {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return androidId != null ? androidId : getIfa();
  }
}
