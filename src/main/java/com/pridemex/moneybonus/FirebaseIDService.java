/*
 * When the Firebase instance ID token refreshes, fetches the current token and, if it is longer
 * than 15 characters, registers it with the server together with the device ID from AppState; the
 * outcome is only printed.
 */
package com.pridemex.moneybonus;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.library.api.ApiCallback;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;

public class FirebaseIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        if (refreshedToken.length() > 15) {
            sendTokenToServer(refreshedToken);
        }
    }

    private void sendTokenToServer(String token) {
        // The catch covers only exceptions thrown while building ServerApi or issuing the call;
        // server failures arrive later through onError.
        try {
            ServerApi serverApi = new ServerApi();
            serverApi.registerUser(token, AppState.getDeviceId(), new ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object result) {
                    System.out.println("onTokenRefresh-----ok-");
                }

                @Override
                public void onError(String error) {
                    System.out.println("onTokenRefresh---no---");
                }
            });
            // Logged once the request is issued, before its result is known.
            Log.d("FirebaseIDService","token sent");
        } catch (Exception e) {
            Log.d("FirebaseIDService","error: " + e.getMessage());
        }
    }
}
