// Stand-in for the Facebook SDK's LoginManager. A login signs in the account that the settings name:
// Java system properties "facebook.id" and "facebook.name" (set by the phone stand-in or a test; the
// name defaults to the id). With no id set the login is cancelled. As with the real login screen,
// the outcome comes back on the main looper to the activity's onActivityResult, which the app hands
// to its CallbackManager; the registered FacebookCallback then gets it.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LoginManager {

    private static final String TAG = "LoginManager";
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_ID = "facebook.id";
    private static final String EXTRA_NAME = "facebook.name";
    private static final String EXTRA_PERMISSIONS = "facebook.permissions";

    private static LoginManager instance;

    private final SecureRandom random = new SecureRandom();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return onLoginResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        String id = System.getProperty("facebook.id");
        String name = System.getProperty("facebook.name");
        final Intent data = new Intent();
        final int resultCode;
        if (id != null && id.trim().length() > 0) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_ID, id.trim());
            data.putExtra(EXTRA_NAME, name != null && name.trim().length() > 0 ? name.trim() : id.trim());
            data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, resultCode, data);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (resultCode != Activity.RESULT_OK || id == null) {
            callback.onError(new FacebookException("Login failed"));
            return true;
        }
        List<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        HashSet<String> granted = new HashSet<String>();
        if (permissions != null) {
            granted.addAll(permissions);
        }
        AccessToken token = new AccessToken(newToken(), id, granted);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, data.getStringExtra(EXTRA_NAME)));
        callback.onSuccess(new LoginResult(token, granted));
        return true;
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Activity.onActivityResult is protected: call it as the framework does when a screen returns. */
    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (Exception e) {
            Log.e(TAG, "could not return the login result", e);
        }
    }
}
