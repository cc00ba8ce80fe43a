// Stand-in for the ElbeLor ad-mediation SDK facade (com.elbelor.sdk.ElbeLor): no ElbeLor server is
// reachable here, so every placement is passed to one AdColony passback item (AdColonyAdapter on
// the AdColony 3 stand-in), with the client id as the AdColony app id and the placement name as its
// zone.
package com.elbelor.sdk;

import android.app.Activity;
import android.content.Context;

import com.elbelor.sdk.ad.adapter.AdAdapter;
import com.elbelor.sdk.ad.adapter.AdAdapterSelector;
import com.elbelor.sdk.ad.adapter.PassbackController;
import com.elbelor.sdk.ad.adapter.PassbackItem;
import com.elbelor.sdk.system.AppInfo;
import com.elbelor.sdk.util.SdkUtils;

import java.util.ArrayList;

public class ElbeLor {

  public interface ElbeLorListener {
    void onCompleteConversion(ElbeLor elbeLor, String message);

    void onCachedInterstitial(ElbeLor elbeLor, String placement);

    void onFailedToCacheInterstitial(ElbeLor elbeLor, String placement, String error);

    void onReadyToOpenInterstitial(ElbeLor elbeLor, String placement);

    void onFailedToOpenInterstitial(ElbeLor elbeLor, String placement, String error);

    void onClosedInterstitial(ElbeLor elbeLor, String placement);

    void onRequestedOpen(ElbeLor elbeLor, String placement, String id);

    void onRequestedPurchase(ElbeLor elbeLor, String placement, VPPurchase purchase);

    void onRequestedReward(ElbeLor elbeLor, String placement, ArrayList<VPReward> rewards);
  }

  private static final String ADCOLONY = "adcolony";

  private static ElbeLor instance;

  private String clientId = "";
  private String secretKey = "";
  private ElbeLorListener listener;

  private ElbeLor() {
  }

  public static void init(Context context, String clientId, String secretKey) {
    Context appContext = context.getApplicationContext();
    AppInfo.init(appContext);
    IdentifierManager.init(appContext);
    ElbeLor elbeLor = getInstance();
    elbeLor.clientId = clientId == null ? "" : clientId;
    elbeLor.secretKey = secretKey == null ? "" : secretKey;
  }

  /** Never null: before init it has no client id, and every cache or show fails with no ad. */
  public static synchronized ElbeLor getInstance() {
    if (instance == null) {
      instance = new ElbeLor();
    }
    return instance;
  }

  public void setListener(ElbeLorListener listener) {
    this.listener = listener;
  }

  public ElbeLorListener getListener() {
    return listener;
  }

  /** The passback chain of a placement, in the order it is tried. */
  private ArrayList<PassbackItem> getPassbacks(String placement) {
    ArrayList<PassbackItem> passbacks = new ArrayList<PassbackItem>();
    if (clientId.length() > 0 && secretKey.length() > 0) {
      passbacks.add(new PassbackItem(ADCOLONY, clientId + "/" + placement, placement, null, 0));
    }
    return passbacks;
  }

  /** Runs on the main thread after the current callback returns, like a reply from the server. */
  public void cacheInterstitial(final Activity activity, final String placement) {
    SdkUtils.runOnMainThread(new SafeRunnable() {
      @Override
      public void runInternal() {
        new PassbackController(getPassbacks(placement)).cacheNext(activity, placement);
      }
    });
  }

  public boolean hasCachedInterstitial(String placement) {
    try {
      return AdAdapterSelector.getInstance().getCachedInterstitialAdapter(placement) != null;
    } catch (Exception e) {
      return false;
    }
  }

  /** Shows the cached interstitial of the placement, or else walks its passback chain. */
  public void setInterstitialPlacement(final Activity activity, final String placement) {
    SdkUtils.runOnMainThread(new SafeRunnable() {
      @Override
      public void runInternal() {
        AdAdapter adapter = AdAdapterSelector.getInstance().getCachedInterstitialAdapter(placement);
        if (adapter != null) {
          PassbackItem item = adapter.getCachedPassbackItem(placement, null);
          adapter.openInterstitial(activity, item, new PassbackController(new ArrayList<PassbackItem>()));
        } else {
          new PassbackController(getPassbacks(placement)).openNext(activity, placement);
        }
      }
    });
  }

  public void onStart(Activity activity) {
    AdManager.getInstance().onActivityStarted(activity);
  }

  public void onStop(Activity activity) {
    AdManager.getInstance().onActivityStopped(activity);
  }
}
