// Stand-in for the ElbeLor SDK's ad-network adapter base (com.elbelor.sdk.ad.adapter.AdAdapter).
package com.elbelor.sdk.ad.adapter;

import android.app.Activity;
import android.content.Context;

import com.elbelor.sdk.ad.AdFlowListener;
import com.elbelor.sdk.ad.AdRequestOptions;

public abstract class AdAdapter {

  public abstract String getName();

  public abstract void openInterstitial(Activity activity, PassbackItem currentItem, PassbackController passbackController);

  public abstract void cacheInterstitial(Context context, PassbackItem currentItem, PassbackController passbackController);

  public abstract void requestAd(AdRequestOptions options, PassbackItem currentItem, AdFlowListener adFlowListener);

  public abstract boolean hasCachedInterstitial(String placement, String impressionId);

  public abstract PassbackItem getCachedPassbackItem(String placement, String impressionId);

  public abstract void removeCachedInterstitial(String placement, String impressionId);

  /** Hands the show to the next passback item, or reports that no network had an ad. */
  protected void openInterstitialNext(Activity activity, String originalPlacement, PassbackController passbackController) {
    passbackController.openNext(activity, originalPlacement);
  }

  /** Hands the cache request to the next passback item, or reports that no network had an ad. */
  protected void cacheInterstitialNext(Context context, String originalPlacement, PassbackController passbackController) {
    passbackController.cacheNext(context, originalPlacement);
  }
}
