/*
 * An IntentService whose worker thread is named "RegIntentService"; onHandleIntent is empty, so
 * each started request does nothing.
 */
package com.pridemex.moneybonus;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {

    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }

}
