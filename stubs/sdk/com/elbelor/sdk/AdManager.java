// Stand-in for the ElbeLor SDK's AdManager: turns adapter events into ElbeLorListener callbacks.
package com.elbelor.sdk;

import android.app.Activity;

import com.elbelor.sdk.util.VPLog;

import java.lang.ref.WeakReference;

public class AdManager {

  private static final String TAG = "AdManager";

  private static AdManager instance;

  private WeakReference<Activity> stoppedActivity = new WeakReference<Activity>(null);

  public static synchronized AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }

  void onActivityStarted(Activity activity) {
    if (stoppedActivity.get() == activity) {
      stoppedActivity = new WeakReference<Activity>(null);
    }
  }

  void onActivityStopped(Activity activity) {
    stoppedActivity = new WeakReference<Activity>(activity);
  }

  /** An interstitial is not shown over an activity that is finishing or stopped. */
  public boolean isInterstitialCancelled(Activity activity, String placement) {
    return activity == null || activity.isFinishing() || stoppedActivity.get() == activity;
  }

  private ElbeLor.ElbeLorListener listener() {
    return ElbeLor.getInstance().getListener();
  }

  public void executeCallbackFailedToOpenInterstitial(Activity activity, String placement, Error.ErrorCode errorCode) {
    VPLog.d(TAG, "failed to open " + placement + ": " + errorCode.getErrorMessage());
    ElbeLor.ElbeLorListener listener = listener();
    if (listener != null) {
      listener.onFailedToOpenInterstitial(ElbeLor.getInstance(), placement, errorCode.getErrorMessage());
    }
  }

  public void executeCallbackReadyToOpenInterstitial(String placement) {
    ElbeLor.ElbeLorListener listener = listener();
    if (listener != null) {
      listener.onReadyToOpenInterstitial(ElbeLor.getInstance(), placement);
    }
  }

  public void executeCallbackOpenedInterstitial(String placement) {
    VPLog.d(TAG, "opened " + placement);
  }

  public void executeCallbackClosedInterstitial(String placement, String adapterName) {
    VPLog.d(TAG, "closed " + placement + " (" + adapterName + ")");
    ElbeLor.ElbeLorListener listener = listener();
    if (listener != null) {
      listener.onClosedInterstitial(ElbeLor.getInstance(), placement);
    }
  }

  public void executeCallbackFailedToCacheInterstitial(String placement, Error.ErrorCode errorCode) {
    VPLog.d(TAG, "failed to cache " + placement + ": " + errorCode.getErrorMessage());
    ElbeLor.ElbeLorListener listener = listener();
    if (listener != null) {
      listener.onFailedToCacheInterstitial(ElbeLor.getInstance(), placement, errorCode.getErrorMessage());
    }
  }

  public void executeCallbackToCachedInterstitial(String placement) {
    ElbeLor.ElbeLorListener listener = listener();
    if (listener != null) {
      listener.onCachedInterstitial(ElbeLor.getInstance(), placement);
    }
  }
}
