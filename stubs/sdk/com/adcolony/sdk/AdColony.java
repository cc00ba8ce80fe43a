// Stand-in for AdColony 3's AdColony. configure() records the app id and its zones (from an
// Activity); requestInterstitial() answers on the main looper: filled for a configured zone, not
// filled otherwise. A shown interstitial plays without a screen: opened, reward, closed. The zone's
// reward is a setting: system properties "adcolony.reward.name" and "adcolony.reward.amount" (default 1 "xu").
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdColony {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<String> zones = new ArrayList<String>();
    private static AdColonyAppOptions appOptions;
    private static String appId;
    private static AdColonyRewardListener rewardListener;

    public static synchronized boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null || appId == null || appId.length() == 0 || zoneIds == null || zoneIds.length == 0) {
            return false;
        }
        AdColony.appOptions = options;
        AdColony.appId = appId;
        zones.clear();
        for (String zone : zoneIds) {
            if (zone != null && zone.length() > 0 && !zones.contains(zone)) {
                zones.add(zone);
            }
        }
        return true;
    }

    public static synchronized boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean known;
        synchronized (AdColony.class) {
            known = zones.contains(zoneId);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Configured zones always fill here, with no network; AdColony can leave them
                // unfilled.
                if (known) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return known;
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Called when a video of the zone was watched: the reward listener gets the zone's reward. */
    static void reward(String zoneId) {
        AdColonyRewardListener listener;
        synchronized (AdColony.class) {
            listener = rewardListener;
        }
        if (listener != null) {
            // Reward comes from system properties here, not from the zone's server settings as in
            // AdColony.
            listener.onReward(new AdColonyReward(zoneId, true, System.getProperty("adcolony.reward.name", "xu"),
                    parseAmount(System.getProperty("adcolony.reward.amount"))));
        }
    }

    private static int parseAmount(String amount) {
        try {
            return amount == null ? 1 : Integer.parseInt(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
