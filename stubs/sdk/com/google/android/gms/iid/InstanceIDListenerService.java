// Stand-in for Google's InstanceIDListenerService: the base of the app's token listener. The host
// (the phone stand-in) calls onTokenRefresh() when the device's token changes.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
