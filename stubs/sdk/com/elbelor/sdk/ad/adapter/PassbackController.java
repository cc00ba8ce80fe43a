// Stand-in for the ElbeLor SDK's passback chain (com.elbelor.sdk.ad.adapter.PassbackController):
// the items of one cache or show request, each tried once in order.
package com.elbelor.sdk.ad.adapter;

import android.app.Activity;
import android.content.Context;

import com.elbelor.sdk.AdManager;
import com.elbelor.sdk.Error;

import java.util.ArrayList;

public class PassbackController {

  private final ArrayList<PassbackItem> items;

  public PassbackController(ArrayList<PassbackItem> items) {
    this.items = new ArrayList<PassbackItem>(items);
  }

  private PassbackItem next() {
    return items.isEmpty() ? null : items.remove(0);
  }

  public void openNext(Activity activity, String originalPlacement) {
    PassbackItem item = next();
    if (item != null) {
      item.getAdAdapter().openInterstitial(activity, item, this);
    } else {
      AdManager.getInstance().executeCallbackFailedToOpenInterstitial(activity, originalPlacement, Error.ErrorCode.VPErrorTypeNoAd);
    }
  }

  public void cacheNext(Context context, String originalPlacement) {
    PassbackItem item = next();
    if (item != null) {
      item.getAdAdapter().cacheInterstitial(context, item, this);
    } else {
      AdManager.getInstance().executeCallbackFailedToCacheInterstitial(originalPlacement, Error.ErrorCode.VPErrorTypeNoAd);
    }
  }
}
