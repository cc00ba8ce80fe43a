// Stand-in for the ElbeLor SDK's ad request options (com.elbelor.sdk.ad.AdRequestOptions).
package com.elbelor.sdk.ad;

import android.content.Context;

import com.elbelor.sdk.AdListener;

public class AdRequestOptions {

  private final Context context;
  private final String placement;
  private final AdListener listener;
  private final boolean callbackBeforeCachingAssets;

  public AdRequestOptions(Context context, String placement, AdListener listener, boolean callbackBeforeCachingAssets) {
    this.context = context;
    this.placement = placement;
    this.listener = listener;
    this.callbackBeforeCachingAssets = callbackBeforeCachingAssets;
  }

  public Context getContext() {
    return context;
  }

  public String getPlacement() {
    return placement;
  }

  public AdListener getListener() {
    return listener;
  }

  public boolean isCallbackBeforeCachingAssets() {
    return callbackBeforeCachingAssets;
  }
}
