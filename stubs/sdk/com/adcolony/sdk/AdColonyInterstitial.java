// Stand-in for AdColony 3's AdColonyInterstitial: a filled video ad of one zone. show() plays it once
// without a screen (opened, reward, closed on the main looper); after that it is used up (expired).
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public synchronized boolean isExpired() {
        return shown;
    }

    public boolean show() {
        synchronized (this) {
            if (shown) {
                return false;
            }
            shown = true;
        }
        // No full-screen ad is shown here, unlike AdColony; only the callbacks run.
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                AdColony.post(new Runnable() {
                    @Override
                    public void run() {
                        AdColony.reward(zoneId);
                        listener.onClosed(AdColonyInterstitial.this);
                    }
                });
            }
        });
        return true;
    }
}
