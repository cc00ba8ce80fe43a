// Stand-in for the ad network behind Google Mobile Ads: a request for an ad unit is answered on the
// main looper; it fills when an ad unit id is set, and fails with an invalid-request error otherwise.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {

    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdLoader() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Posts the answer to a request: on a fill, onFilled runs and the listener hears onAdLoaded; else onAdFailedToLoad. */
    static void request(String adUnitId, AdRequest request, final AdListener listener, final Runnable onFilled) {
        final boolean valid = adUnitId != null && adUnitId.trim().length() > 0 && request != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (valid) onFilled.run();
                if (listener == null) return;
                if (valid) listener.onAdLoaded();
                else listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }
}
