// Stand-in for Google Analytics' CampaignTrackingReceiver: takes the "referrer" extra of an install
// broadcast and hands its campaign parameters to the next hit a tracker sends.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer != null && referrer.length() > 0) {
            GoogleAnalytics.getInstance(context).setCampaign(Campaign.fromReferrer(referrer));
        }
    }
}
