/*
 * Receives install referrer broadcasts: the "referrer" extra is logged and reported to the server
 * through ServerApi.referenceInstall, then the same intent is passed to a CampaignTrackingReceiver
 * for Google Analytics.
 */
package com.pridemex.moneybonus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.library.api.ApiCallback;
import com.pridemex.moneybonus.api.ServerApi;

public class PridemexBroadcastReceiver extends BroadcastReceiver {
    public static String TAG="PridemexBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer=intent.getExtras().getString("referrer");
        Log.d(TAG,"referrer="+referrer);
        sendReferrer(referrer);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }

    public void sendReferrer(String arg){
        ServerApi serverApi=new ServerApi();
        // All callbacks are empty, so the report is fire-and-forget and a failed call is neither
        // retried nor logged.
        serverApi.referenceInstall(arg, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
