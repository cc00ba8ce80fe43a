/*
 * Runs one ad request through a chain of passback adapters and delivers the first ad list found.
 * requestAd hands the first adapter a listener shared by the whole chain. A fill goes to
 * cacheAndReturnAdList; a noAd takes the next item from the passbacks queue, which adapters extend
 * through addPassbacks. When the queue is empty, any backup ads collected along the way are
 * delivered; otherwise adNotFound is posted to the main thread. Adapters must add passbacks or
 * backup ads before calling noAd, or those entries are never tried.
 */
package com.elbelor.sdk.ad;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.elbelor.sdk.AdContainer;
import com.elbelor.sdk.AdListener;
import com.elbelor.sdk.SafeRunnable;
import com.elbelor.sdk.ad.adapter.AdAdapter;
import com.elbelor.sdk.ad.adapter.PassbackItem;
import com.elbelor.sdk.util.SdkUtils;

import java.util.ArrayList;

public class AdFlowController {

  /**
   * Consumed from the front, so passbacks are tried in the order adapters added them, and each
   * item is removed before its request is made.
   */
  private ArrayList<PassbackItem> passbacks = new ArrayList<PassbackItem>();
  /**
   * Fallback ads from any adapter in the chain, delivered together only after every passback has
   * answered noAd.
   */
  private ArrayList<Ad> backupAds = new ArrayList<>();
  private AdRequestOptions options;
  private AdFlowListener adFlowListener;

  public AdFlowController(AdRequestOptions requestOptions) {
    options = requestOptions;
    // Built here so the listener already exists when requestAd is first called.
    initListener();
  }

  @WorkerThread
  public void requestAd(AdAdapter adAdapter, PassbackItem currentItem) {
    adAdapter.requestAd(options, currentItem, adFlowListener);
  }

  private void initListener() {
    adFlowListener = new AdFlowListener() {
      @Override
      @WorkerThread
      public void filled(ArrayList<Ad> filledAdList) {
        cacheAndReturnAdList(filledAdList);
      }

      @Override
      @WorkerThread
      public void noAd() {
        tryNextPassback();
      }

      @Override
      @WorkerThread
      public void addPassbacks(ArrayList<PassbackItem> addedPassbackList) {
        // Appended at the tail, so these are tried after items already queued.
        passbacks.addAll(addedPassbackList);
      }

      @Override
      @WorkerThread
      public void addBackupAds(ArrayList<Ad> backupAdList) {
        backupAds.addAll(backupAdList);
      }
    };
  }

  @WorkerThread
  private void tryNextPassback() {
    // With a queue of A and B, the first noAd requests A, the second requests B, and the third
    // falls through to the backup ads.
    if (passbacks.size() > 0) {
      PassbackItem currentItem = passbacks.remove(0);
      AdAdapter adAdapter = currentItem.getAdAdapter();
      adAdapter.requestAd(options, currentItem, adFlowListener);
    } else {
      handleBackupAdOrNoAd();
    }
  }

  @WorkerThread
  private void handleBackupAdOrNoAd() {
    final AdListener listener = options.getListener();

    if (backupAds.size() > 0) {
      // The accumulated backupAds list itself is delivered, so later additions to it would show up
      // in the delivered container.
      cacheAndReturnAdList(backupAds);
    } else {
      SdkUtils.runOnMainThread(new SafeRunnable() {
        @Override
        public void runInternal() {
          listener.adNotFound();
        }
      });
    }
  }

  @WorkerThread
  private void cacheAndReturnAdList(@NonNull final ArrayList<Ad> adList) {
    final boolean isCallbackBeforeCachingAssets = options.isCallbackBeforeCachingAssets();
    final AdListener listener = options.getListener();

    final String placement = options.getPlacement();

    for(Ad ad : adList) {
      // Each ad is flagged as validated before it reaches the listener.
      ad.setValidChecked(true);
    }

    // When the callback does not come first, assets are cached synchronously on this worker thread
    // before adPrepared is posted, so the listener only sees cached ads.
    if (!isCallbackBeforeCachingAssets) {
      Impression.cacheAssets(options.getContext(), adList);
    }

    SdkUtils.runOnMainThread(new SafeRunnable() {
      @Override
      public void runInternal() {
        listener.adPrepared(new AdContainer(placement, adList));
      }
    });

    // In the callback-first mode, adPrepared is posted before caching starts, so the listener may
    // get ads whose assets are still loading.
    if (isCallbackBeforeCachingAssets) {
      Impression.cacheAssets(options.getContext(), adList);
    }
  }

}
