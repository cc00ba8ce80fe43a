// Stand-in for Google Analytics' GoogleAnalytics: makes trackers and holds the install campaign
// that CampaignTrackingReceiver passes on until a tracker sends its next hit. Nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, String> pendingCampaign = new HashMap<String, String>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void setCampaign(Map<String, String> campaign) {
        pendingCampaign.clear();
        pendingCampaign.putAll(campaign);
    }

    synchronized Map<String, String> takeCampaign() {
        Map<String, String> campaign = new HashMap<String, String>(pendingCampaign);
        pendingCampaign.clear();
        return campaign;
    }
}
