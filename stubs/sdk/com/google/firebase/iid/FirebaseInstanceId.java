// Stand-in for Firebase's FirebaseInstanceId: the push token of this install. It is made on the
// device from random bytes the first time it is asked for, unless the host has handed out a new
// token in the system property "firebase.token" (the phone stand-in then calls onTokenRefresh()).
package com.google.firebase.iid;

import android.util.Base64;

import java.security.SecureRandom;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final SecureRandom random = new SecureRandom();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase itself returns null until its token is ready.
     */
    public synchronized String getToken() {
        String given = System.getProperty("firebase.token");
        if (given != null && given.length() > 0) {
            token = given;
        } else if (token == null) {
            token = randomText(8) + ":" + randomText(96);
        }
        return token;
    }

    private String randomText(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
