/*
 * Adapts AdColony SDK interstitials to the passback adapter contract, for both an open path and a
 * cache path. Each entry point hops to the main thread and lazily configures the SDK from an
 * "appId/zone,zone" placement. It then requests an interstitial on one zone and records
 * per-placement state (interstitial, status, item) in interstitialAdMap, which the SDK callbacks
 * overwrite later. Later calls read that state to show, to report a request made too soon, or to
 * hand off to the next adapter. One global reward listener routes rewards by zone to per-zone
 * listeners registered before each request or show. requestAd always answers noAd.
 */
package com.elbelor.sdk.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.elbelor.sdk.AdManager;
import com.elbelor.sdk.IdentifierManager;
import com.elbelor.sdk.VPReward;
import com.elbelor.sdk.ElbeLor;
import com.elbelor.sdk.ad.AdFlowListener;
import com.elbelor.sdk.ad.AdRequestOptions;
import com.elbelor.sdk.system.AppInfo;
import com.elbelor.sdk.util.SdkUtils;
import com.elbelor.sdk.util.StringUtils;
import com.elbelor.sdk.util.VPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AdColonyAdapter extends AdAdapter {

  private static final String TAG = "AdColonyAdapter";

  /**
   * Open and Cache record which entry point started the request; NoFill marks a request the
   * network left unfilled, which lets the next call move on to another adapter.
   */
  private enum AdStatus {
    Open, NoFill, Cache,
  }

  private static class AdInfo {
    @Nullable
    AdColonyInterstitial interstitial;
    AdStatus status;
    PassbackItem passbackItem;

    AdInfo(@Nullable AdColonyInterstitial interstitial, AdStatus status, PassbackItem passbackItem) {
      this.interstitial = interstitial;
      this.status = status;
      this.passbackItem = passbackItem;
    }
  }

  /**
   * Keyed by original placement. An entry with a null interstitial and a status other than NoFill
   * means a request is still in flight.
   */
  private Map<String, AdInfo> interstitialAdMap = new HashMap<>();
  /**
   * Also acts as the configured flag: only configure fills it and nothing empties it, so after one
   * successful configure the SDK is not configured again.
   */
  private Set<String> checkingZones = new HashSet<>();

  /**
   * At most one listener per zone; a later put for the same zone replaces the earlier one.
   */
  private Map<String, AdColonyRewardListener> rewardListenerMap = new HashMap<>();

  @Override @NonNull
  public String getName() {
    return "adcolony";
  }

  /**
   * Runs only while no zones are known, and only from an Activity. The placement must be
   * "appId/zone1,zone2". Any other shape or context leaves checkingZones empty, so a later call will
   * try to configure again.
   */
  private void configure(@NonNull final Context context, PassbackItem currentItem) {
    if (checkingZones.isEmpty() && context instanceof Activity) {
      // "app1/z1,z2" gives appId "app1" and zones z1 and z2; "app1" or "a/b/c" splits to a length
      // other than 2 and configures nothing.
      String[] appIdAndZones = currentItem.getPlacement().split("/");
      if (appIdAndZones.length == 2) {
        final String appId = appIdAndZones[0];
        final String[] zones = appIdAndZones[1].split(",");

        checkingZones.clear();
        checkingZones.addAll(Arrays.asList(zones));

        AdColonyAppOptions options = new AdColonyAppOptions();
        options.setAppVersion(AppInfo.getApplicationVersion());
        if (StringUtils.isNotEmpty(IdentifierManager.getInstance().getIfa())) {
          // The user id is set only when an IFA exists, but the value passed is the device id from
          // acquireDeviceId.
          options.setUserID(IdentifierManager.getInstance().acquireDeviceId());
        }

        AdColony.configure((Activity) context, options, appId, zones);

        // The single global reward listener dispatches by zone and drops the per-zone listener
        // after one reward, so each show registers the listener of its placement again.
        AdColony.setRewardListener(new AdColonyRewardListener() {
          @Override
          public void onReward(AdColonyReward adColonyReward) {
            String zoneId = adColonyReward.getZoneID();

            AdColonyRewardListener listener = rewardListenerMap.get(zoneId);
            if(listener != null) {
              listener.onReward(adColonyReward);
            }
            // Removed even when no listener was found, so each zone delivers at most one reward
            // per registration.
            rewardListenerMap.remove(zoneId);
          }
        });
      }
    }
  }

  private String getAnyAvailableZone() {
    // HashSet order is unspecified, so with several zones, which one gets requested does not
    // follow the order in the placement.
    return checkingZones.isEmpty() ? null : checkingZones.iterator().next();
  }

  private void putRewardListener(String zoneId, final PassbackItem currentItem) {
    // The listener captures the passback item. A network reward is forwarded only when the item
    // has no reward of its own, and only with a non-empty name and a positive amount.
    rewardListenerMap.put(zoneId, new AdColonyRewardListener() {
      @Override
      public void onReward(AdColonyReward adColonyReward) {
        ElbeLor elbeLor = ElbeLor.getInstance();
        ElbeLor.ElbeLorListener listener = elbeLor.getListener();

        String rewardName;
        int rewardAmount;

        if(listener != null && adColonyReward.success()) {
          // A reward configured on the passback item is delivered when the ad closes instead
          if (!StringUtils.isNotEmpty(currentItem.getRewardName()) || currentItem.getRewardAmount() <= 0) {
            rewardName = adColonyReward.getRewardName();
            rewardAmount = adColonyReward.getRewardAmount();

            if(StringUtils.isNotEmpty(rewardName) && rewardAmount > 0) {
              VPReward vpReward = new VPReward(VPReward.RewardType.Video, rewardName, rewardAmount, null);
              ArrayList<VPReward> rewardList = new ArrayList<>();
              rewardList.add(vpReward);
              listener.onRequestedReward(elbeLor, currentItem.getOriginalPlacement(), rewardList);
            }
          }
        }

      }
    });
  }

  @Override
  public void openInterstitial(@NonNull final Activity activity, @NonNull final PassbackItem currentItem, @NonNull final PassbackController passbackController) {
    // Re-posts itself on the main thread and returns, so the rest of the method always runs there.
    if(!SdkUtils.isMainThread()) {
      SdkUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          openInterstitial(activity, currentItem, passbackController);
        }
      });
      return;
    }

    final ElbeLor elbeLor = ElbeLor.getInstance();
    final ElbeLor.ElbeLorListener listener = elbeLor.getListener();
    final String originalPlacement = currentItem.getOriginalPlacement();

    // With an entry, a live interstitial is shown or cancelled. NoFill or an expired interstitial
    // passes to the next adapter. A request still pending reports requested too soon.
    AdInfo adInfo = interstitialAdMap.get(originalPlacement);
    if(adInfo != null) {
      if(adInfo.interstitial != null && !adInfo.interstitial.isExpired()) {
        if(AdManager.getInstance().isInterstitialCancelled(activity, originalPlacement)) {
          AdManager.getInstance().executeCallbackFailedToOpenInterstitial(activity, originalPlacement, com.elbelor.sdk.Error.ErrorCode.VPErrorTypeCanceledByHandler);
        } else {
          AdManager.getInstance().executeCallbackReadyToOpenInterstitial(originalPlacement);
          // Registered again before each show because the global listener dropped this zone's
          // listener after the previous reward.
          putRewardListener(adInfo.interstitial.getZoneID(), adInfo.passbackItem);
          adInfo.interstitial.show();
        }
      } else {
        if(adInfo.status == AdStatus.NoFill || (adInfo.interstitial != null && adInfo.interstitial.isExpired())) {
          openInterstitialNext(activity, originalPlacement, passbackController);
        } else {
          // Requested too soon
          if(listener != null) {
            try {
              listener.onFailedToOpenInterstitial(elbeLor, originalPlacement, com.elbelor.sdk.Error.ErrorCode.VPErrorTypeRequestedTooSoon.getErrorMessage());
            } catch (Exception e) {
              // errors from the listener are ignored
            }
          }
        }
      }
    } else {
      // The placeholder goes in before configure, so a second open while this request is pending
      // gets the too-soon error instead of a duplicate request.
      interstitialAdMap.put(originalPlacement, new AdInfo(null, AdStatus.Open, currentItem));

      configure(activity, currentItem);

      if(!checkingZones.isEmpty()) {
        String availableZone = getAnyAvailableZone();
        if(StringUtils.isEmpty(availableZone)) {
          // A placement such as "app/,z1" yields zones "" and "z1", and the set may hand back "",
          // which cannot be requested.
          openInterstitialNext(activity, originalPlacement, passbackController);
          return;
        }

        VPLog.d(TAG, "AdColony will request interstitial. (" + availableZone + ")");
        putRewardListener(availableZone, currentItem);

        requestNewInterstitial(availableZone, currentItem);
      } else {
        // Configure did nothing (no Activity or a malformed placement). The placeholder is dropped
        // so the next call tries to configure again.
        interstitialAdMap.remove(originalPlacement);
      }

      // Even after starting a request, this call still passes to the next adapter; the
      // interstitial loaded here can only be shown by a later open.
      openInterstitialNext(activity, originalPlacement, passbackController);
    }
  }

  /**
   * Closing or expiring resets the entry to pending and requests again on the same zone, keeping
   * one interstitial per placement loading or ready for the open path.
   */
  private void requestNewInterstitial(final String zoneId, final PassbackItem currentItem) {
    final ElbeLor elbeLor = ElbeLor.getInstance();
    final ElbeLor.ElbeLorListener listener = elbeLor.getListener();
    final String originalPlacement = currentItem.getOriginalPlacement();

    AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
      @Override
      public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        VPLog.d(TAG, "AdColony request is filled");
        // A filled entry has a non-null interstitial, which the next openInterstitial shows.
        interstitialAdMap.put(originalPlacement, new AdInfo(adColonyInterstitial, AdStatus.Open, currentItem));
      }

      @Override
      public void onRequestNotFilled(AdColonyZone zone) {
        VPLog.d(TAG, "AdColony request is not filled");
        // No next adapter is called here; the NoFill status is acted on at the next
        // openInterstitial.
        interstitialAdMap.put(originalPlacement, new AdInfo(null, AdStatus.NoFill, currentItem));
      }

      @Override
      public void onOpened(AdColonyInterstitial ad) {
        AdManager.getInstance().executeCallbackOpenedInterstitial(originalPlacement);
      }

      @Override
      public void onClosed(final AdColonyInterstitial ad) {
        if(listener != null) {
          try {
            AdManager.getInstance().executeCallbackClosedInterstitial(originalPlacement, getName());

            if(StringUtils.isNotEmpty(currentItem.getRewardName()) && currentItem.getRewardAmount() > 0) {
              VPReward vpReward = new VPReward(VPReward.RewardType.Video, currentItem.getRewardName(), currentItem.getRewardAmount(), null);
              ArrayList<VPReward> rewardList = new ArrayList<>();
              rewardList.add(vpReward);
              listener.onRequestedReward(elbeLor, originalPlacement, rewardList);
            }
          } catch (Exception e) {
            // errors from the listener are ignored
          }
        }
        // Reset to pending first, so an open arriving before the new fill reports requested too
        // soon rather than showing the closed ad.
        interstitialAdMap.put(originalPlacement, new AdInfo(null, AdStatus.Open, currentItem));
        // request a new one for next show.
        requestNewInterstitial(zoneId, currentItem);
      }

      @Override
      public void onExpiring(final AdColonyInterstitial ad) {
        // We recycle the interstitials.
        interstitialAdMap.put(originalPlacement, new AdInfo(null, AdStatus.Open, currentItem));
        requestNewInterstitial(zoneId, currentItem);
      }
    });
  }

  @Override
  public void cacheInterstitial(@NonNull final Context context, @NonNull final PassbackItem currentItem, @NonNull final PassbackController passbackController) {
    // Same main-thread hop as openInterstitial.
    if(!SdkUtils.isMainThread()) {
      SdkUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          cacheInterstitial(context, currentItem, passbackController);
        }
      });
      return;
    }

    final ElbeLor elbeLor = ElbeLor.getInstance();
    final ElbeLor.ElbeLorListener listener = elbeLor.getListener();
    final String originalPlacement = currentItem.getOriginalPlacement();

    AdInfo adInfo = interstitialAdMap.get(originalPlacement);
    if(adInfo != null) {
      if(adInfo.interstitial != null && !adInfo.interstitial.isExpired()) {
        // A live cached interstitial already exists, so no new request is made.
        AdManager.getInstance().executeCallbackFailedToCacheInterstitial(originalPlacement, com.elbelor.sdk.Error.ErrorCode.VPErrorTypeCachedInterstitialExists);
      } else {
        // In this branch the interstitial is null or expired, so only a NoFill status passes to
        // the next adapter; any other status is reported as requested too soon.
        if(adInfo.status == AdStatus.NoFill || (adInfo.interstitial != null && !adInfo.interstitial.isExpired())) {
          cacheInterstitialNext(context, originalPlacement, passbackController);
        } else {
          AdManager.getInstance().executeCallbackFailedToCacheInterstitial(originalPlacement, com.elbelor.sdk.Error.ErrorCode.VPErrorTypeRequestedTooSoon);
        }
      }
    } else {
      // Placeholder tagged Cache, so a repeat cache call during the request is reported as too
      // soon.
      interstitialAdMap.put(originalPlacement, new AdInfo(null, AdStatus.Cache, currentItem));

      configure(context, currentItem);

      if(!checkingZones.isEmpty()) {
        String availableZone = getAnyAvailableZone();
        if(StringUtils.isEmpty(availableZone)) {
          cacheInterstitialNext(context, originalPlacement, passbackController);
          return;
        }

        VPLog.d(TAG, "AdColony will request interstitial. (" + availableZone + ")");
        putRewardListener(availableZone, currentItem);

        AdColony.requestInterstitial(availableZone, new AdColonyInterstitialListener() {

          @Override
          public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            VPLog.d(TAG, "AdColony request is filled");
            // The fill time is stored on the item itself, which is later returned through
            // getCachedPassbackItem.
            currentItem.setCacheTimestamp(System.currentTimeMillis());

            interstitialAdMap.put(originalPlacement, new AdInfo(adColonyInterstitial, AdStatus.Cache, currentItem));
            // Registers this adapter as holding the cached interstitial for the placement before
            // AdManager reports it as cached.
            AdAdapterSelector.getInstance().pushCachedInterstitialAdapter(originalPlacement, AdColonyAdapter.this);
            AdManager.getInstance().executeCallbackToCachedInterstitial(originalPlacement);
          }

          @Override
          public void onRequestNotFilled(AdColonyZone zone) {
            VPLog.d(TAG, "AdColony request is not filled");
            interstitialAdMap.put(originalPlacement, new AdInfo(null, AdStatus.NoFill, currentItem));
            // Unlike the open path, an unfilled cache request moves on to the next adapter at
            // once.
            cacheInterstitialNext(context, originalPlacement, passbackController);
          }

          @Override
          public void onOpened(AdColonyInterstitial ad) {
            AdManager.getInstance().executeCallbackOpenedInterstitial(originalPlacement);
          }

          @Override
          public void onClosed(final AdColonyInterstitial ad) {
            if(listener != null) {
              try {
                AdManager.getInstance().executeCallbackClosedInterstitial(originalPlacement, getName());

                if(StringUtils.isNotEmpty(currentItem.getRewardName()) && currentItem.getRewardAmount() > 0) {
                  VPReward vpReward = new VPReward(VPReward.RewardType.Video, currentItem.getRewardName(), currentItem.getRewardAmount(), null);
                  ArrayList<VPReward> rewardList = new ArrayList<>();
                  rewardList.add(vpReward);
                  listener.onRequestedReward(elbeLor, originalPlacement, rewardList);
                }
              } catch (Exception e) {
                // errors from the listener are ignored
              }
            }
            // The cache path drops the entry on close instead of re-requesting, so the next cache
            // call starts a fresh request.
            interstitialAdMap.remove(originalPlacement);
          }

          @Override
          public void onExpiring(final AdColonyInterstitial ad) {
            // Dropping the entry makes hasCachedInterstitial false and lets a later cache call
            // request again.
            interstitialAdMap.remove(originalPlacement);
          }
        });
      } else {
        // Configure did nothing, so the placeholder is removed and the next adapter tried at once.
        interstitialAdMap.remove(originalPlacement);
        cacheInterstitialNext(context, originalPlacement, passbackController);
      }
    }
  }

  @Override
  @WorkerThread
  public void requestAd(@NonNull AdRequestOptions options, PassbackItem currentItem, @NonNull AdFlowListener adFlowListener) {
    // No flow ads are served, so each call makes AdFlowController advance to the next passback or
    // its backups.
    adFlowListener.noAd();
  }

  @Override
  public boolean hasCachedInterstitial(String placement, String impressionId) {
    if(StringUtils.isNotEmpty(placement) && interstitialAdMap.containsKey(placement)) {
      AdInfo adInfo = interstitialAdMap.get(placement);
      // Requires a live, unexpired interstitial and an item whose isValidCache holds; impressionId
      // is not used.
      return adInfo.interstitial != null && !adInfo.interstitial.isExpired() && adInfo.passbackItem.isValidCache();
    }
    return false;
  }

  @Override
  public PassbackItem getCachedPassbackItem(String placement, String impressionId) {
    AdInfo adInfo = interstitialAdMap.get(placement);
    // Returns the item even when its interstitial is null, expired or still pending.
    return adInfo != null ? adInfo.passbackItem : null;
  }

  @Override
  public void removeCachedInterstitial(String placement, String impressionId) {
    // Removes the entry whatever its state, so the next open or cache call starts over with a new
    // placeholder.
    interstitialAdMap.remove(placement);
  }
}
