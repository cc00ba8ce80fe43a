// Stand-in for the ElbeLor SDK's impression helper (com.elbelor.sdk.ad.Impression). The ads of this
// stand-in carry no image or video assets (no ElbeLor ad server), so there is nothing to prefetch.
package com.elbelor.sdk.ad;

import android.content.Context;

import com.elbelor.sdk.util.VPLog;

import java.util.ArrayList;

public class Impression {

  public static void cacheAssets(Context context, ArrayList<Ad> ads) {
    VPLog.d("Impression", ads.size() + " ad(s) ready, no assets to cache");
  }
}
