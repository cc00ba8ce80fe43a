// Stand-in for Google Cloud Messaging's GcmListenerService: the base of the app's push receiver. The
// host (the phone stand-in) delivers a push by calling onMessageReceived(from, data) on the service.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
