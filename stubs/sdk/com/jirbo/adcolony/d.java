// Stand-in for AdColony 2.4's facade, under the one-letter name "d" the app calls it by. Configuring
// loads one video per zone on the main looper and tells the availability listeners (f); a V4VC ad
// (AdColonyV4VCAd) plays the zone's video without a screen and tells the reward listeners (j). The
// zone's reward is a setting: system properties "adcolony.reward.name" and "adcolony.reward.amount" (default 1 "xu").
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<String> zones = new ArrayList<String>();
    private static final Set<String> readyZones = new HashSet<String>();
    private static final List<f> availabilityListeners = new CopyOnWriteArrayList<f>();
    private static final List<j> rewardListeners = new CopyOnWriteArrayList<j>();
    private static Activity activity;
    private static String appId;
    private static String customId;

    /** Configures the app id and its zones, and starts loading a video for each zone. */
    public static synchronized void a(Activity activity, String clientOptions, String appId, String... zoneIds) {
        d.activity = activity;
        d.appId = appId;
        zones.clear();
        readyZones.clear();
        if (appId == null || appId.length() == 0 || zoneIds == null) {
            return;
        }
        for (String zone : zoneIds) {
            if (zone != null && zone.length() > 0 && !zones.contains(zone)) {
                zones.add(zone);
                load(zone);
            }
        }
    }

    /** Sets the custom id of the user. */
    public static synchronized void a(String customId) {
        d.customId = customId;
    }

    /** Adds an ad availability listener. */
    public static void a(f listener) {
        if (!availabilityListeners.contains(listener)) {
            availabilityListeners.add(listener);
        }
    }

    /** Adds a V4VC reward listener. */
    public static void a(j listener) {
        if (!rewardListeners.contains(listener)) {
            rewardListeners.add(listener);
        }
    }

    /** The status of a zone: "active" (a video is ready), "loading", "invalid" (not configured) or "unknown" (not configured yet). */
    public static synchronized String d(String zoneId) {
        if (zones.isEmpty()) {
            return "unknown";
        }
        if (!zones.contains(zoneId)) {
            return "invalid";
        }
        return readyZones.contains(zoneId) ? "active" : "loading";
    }

    static synchronized void setActivity(Activity current) {
        activity = current;
    }

    /** Plays the video of the first zone for the ad; the listener hears it start and finish. */
    static void show(final AdColonyV4VCAd ad, final g listener) {
        final String zone;
        synchronized (d.class) {
            zone = zones.isEmpty() ? null : zones.get(0);
            if (zone == null || !readyZones.remove(zone)) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.b(ad);
                        }
                    }
                });
                return;
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                tellAvailability(false, zone);
                if (listener != null) {
                    listener.a(ad);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        k reward = new k(true, System.getProperty("adcolony.reward.name", "xu"),
                                parseAmount(System.getProperty("adcolony.reward.amount")));
                        for (j rewardListener : rewardListeners) {
                            rewardListener.a(reward);
                        }
                        if (listener != null) {
                            listener.b(ad);
                        }
                        load(zone);
                    }
                });
            }
        });
    }

    private static void load(final String zone) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (d.class) {
                    if (!zones.contains(zone)) {
                        return;
                    }
                    readyZones.add(zone);
                }
                tellAvailability(true, zone);
            }
        });
    }

    private static void tellAvailability(boolean available, String zone) {
        for (f listener : availabilityListeners) {
            listener.a(available, zone);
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
