/*
 * Handles an incoming broadcast by reading its referrer extra through handleReferrer and logging,
 * then hands the same context and intent to a new CampaignTrackingReceiver so Google Analytics
 * campaign tracking still runs.
 */
package com.pridemex.moneybonus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class CustomReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        handleReferrer(context, intent);
        Log.d("YES", "IT WORKS!!");
        new CampaignTrackingReceiver().onReceive(context, intent);
    }

    // Reads the referrer extra of the broadcast; the value is not used further.
    public void handleReferrer(Context context, Intent intent)
    {
        String rawReferrerString = intent.getStringExtra("referrer");

        Log.d("YEES","IT WORKS!!!");
    }
}
