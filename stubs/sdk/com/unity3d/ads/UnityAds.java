// Stand-in for Unity Ads 2's UnityAds. initialize() with a game id makes the video placement ready
// on the main looper; show() plays it without a screen (start, then finish) and then
// readies the next video. Without a game id, or when nothing is ready, the listener gets an error.
// How the viewer ends a video is a setting: system property "unityads.finish" (default COMPLETED, or SKIPPED).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    /**
     * Only two values here; Unity Ads' own enum has more, such as NOT_INITIALIZED and
     * INVALID_ARGUMENT.
     */
    public enum UnityAdsError {
        INITIALIZE_FAILED, SHOW_ERROR
    }

    private static final String PLACEMENT_ID = "video";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean ready;
    private static volatile IUnityAdsListener listener;
    private static String gameId;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.trim().length() == 0) {
            error(UnityAdsError.INITIALIZE_FAILED, "no game id");
            return;
        }
        UnityAds.gameId = gameId;
        load();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            error(UnityAdsError.SHOW_ERROR, "no video is ready");
            return;
        }
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener current = listener;
                if (current != null) {
                    current.onUnityAdsStart(PLACEMENT_ID);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        IUnityAdsListener current = listener;
                        if (current != null) {
                            current.onUnityAdsFinish(PLACEMENT_ID, FinishState.valueOf(System.getProperty("unityads.finish", "COMPLETED")));
                        }
                        load();
                    }
                });
            }
        });
    }

    private static void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                IUnityAdsListener current = listener;
                if (current != null) {
                    current.onUnityAdsReady(PLACEMENT_ID);
                }
            }
        });
    }

    private static void error(final UnityAdsError error, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener current = listener;
                if (current != null) {
                    current.onUnityAdsError(error, message);
                }
            }
        });
    }
}
