// Stand-in for AdColony 3's AdColonyInterstitialListener: the events of an interstitial request and show.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    /**
     * Never called in this stub; AdColony calls it before an unshown ad expires.
     */
    public void onExpiring(AdColonyInterstitial ad) {
    }
}
