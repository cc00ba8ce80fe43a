// Stand-in for Firebase's FirebaseInstanceIdService: the base of the app's token listener. The host
// (the phone stand-in) calls onTokenRefresh() after it refreshes the token (FirebaseInstanceId).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
