// Stand-in for Google Mobile Ads' RewardedVideoAd. loadAd fills on the main looper when an ad unit id
// is given (else fails with an invalid-request error); show() plays the loaded video without a
// screen: opened, started, rewarded and closed, each on the main looper. While paused, these events
// wait until resume.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAd {

    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<Runnable>();
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean paused;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (loading || loaded) {
            return;
        }
        loading = true;
        final boolean valid = adUnitId != null && adUnitId.trim().length() > 0 && request != null;
        deliver(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener == null) {
                    loaded = valid;
                } else if (valid) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewarded(new RewardItem() {
                            });
                            listener.onRewardedVideoAdClosed();
                        }
                    }
                });
            }
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
        List<Runnable> waiting = new ArrayList<Runnable>(held);
        held.clear();
        for (Runnable task : waiting) {
            deliver(task);
        }
    }

    private void deliver(final Runnable task) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    held.add(task);
                } else {
                    task.run();
                }
            }
        });
    }
}
