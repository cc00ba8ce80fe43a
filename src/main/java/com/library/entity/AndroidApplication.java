package com.library.entity;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.library.api.ApiConfig;
import com.library.api.RequestParams;
import com.library.utl.Utilities;
import com.pridemex.moneybonus.R;

/**
 * The application: holds the backend settings (res/values/settings.xml), the Volley queue and the
 * analytics tracker.
 */
public class AndroidApplication extends Application {

    private static AndroidApplication instance;
    private RequestQueue requestQueue;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before anything can read it. getInstance and the static getters only work
        // once this has run.
        instance = this;
        // The server key and iv of Utilities exist only after this line, so DES traffic can't
        // start before the application is created.
        Utilities.key = getString(R.string.api_des_key);
        Utilities.iv = getString(R.string.api_des_iv);
    }

    public static AndroidApplication getInstance() {
        return instance;
    }

    /**
     * Builds a new ApiConfig from resources on every call. Nothing is cached.
     */
    public static ApiConfig getApiConfig() {
        return new ApiConfig(instance.getString(R.string.api_app_id),
                instance.getString(R.string.api_private_key),
                instance.getString(R.string.api_url));
    }

    /** New parameters for each request, with the app id, request id and server URL. */
    public static RequestParams getInstanceApiParams() {
        return new RequestParams(getApiConfig());
    }

    /**
     * Synchronized lazy creation gives one queue per process. Building it on the application
     * context keeps it from holding an activity.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * One tracker, created on first use under the same lock pattern as the queue.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

}
