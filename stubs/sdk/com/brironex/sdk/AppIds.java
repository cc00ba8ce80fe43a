// Stand-in for the Brironex offer-wall SDK's entry point (com.brironex.sdk.AppIds): keeps the ids
// sent with every request, loads the offers from the offer-wall server and opens the wall.
package com.brironex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.brironex.sdk.objects.OfferLite;
import com.brironex.sdk.widget.BrironexICon;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.net.client.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppIds {

    public interface OfferListener {
        void onOffersLoaded(ArrayList<OfferLite> offers);
    }

    public static String ClientID = "";
    public static String DeviceID = "";
    public static int PublisherID = 0;
    public static int OfferCount = 0;

    static ArrayList<OfferLite> offers = new ArrayList<OfferLite>();

    private static WeakReference<BrironexICon> icon = new WeakReference<BrironexICon>(null);
    private static OfferListener listener;
    /** The open offer wall, told about every change of the offers. */
    static OfferListener wallListener;
    private static boolean loading = false;

    private static final ResponseCallback offersCallback = new ResponseCallback() {
        @Override
        public void onResponse(JsonObject data) {
            onOffersReply(data);
        }
    };

    static final ResponseCallback statusCallback = new ResponseCallback() {
        @Override
        public void onResponse(JsonObject data) {
            onStatusReply(data);
        }
    };

    /**
     * @param clientId the user the offers are paid to
     * @param publisherId this app's publisher id on the offer wall
     * @param delay seconds to wait before the offers are loaded
     */
    public static void init(Activity activity, String clientId, int publisherId, BrironexICon offerIcon, int delay, OfferListener offerListener) {
        ClientID = clientId == null ? "" : clientId;
        PublisherID = publisherId;
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        DeviceID = androidId == null ? "" : androidId;
        icon = new WeakReference<BrironexICon>(offerIcon);
        listener = offerListener;
        showCount();
        ApiClient.init(activity.getApplicationContext());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOffers();
            }
        }, Math.max(delay, 0) * 1000L);
    }

    /** Asks the server for the offers, unless a request is already on its way. */
    static void loadOffers() {
        ApiClient client = ApiClient.getInstance();
        if (client == null || loading) {
            return;
        }
        loading = true;
        new OfferApi().loadAds(offersCallback);
        client.connect();
    }

    static void onConnectionLost() {
        loading = false;
    }

    static void onOffersReply(JsonObject data) {
        loading = false;
        ArrayList<OfferLite> loaded = new ArrayList<OfferLite>();
        JsonElement list = data == null ? null : data.get("Offers");
        if (list != null && list.isJsonArray()) {
            Gson gson = new Gson();
            for (JsonElement item : list.getAsJsonArray()) {
                loaded.add(gson.fromJson(item, OfferLite.class));
            }
        }
        offers = loaded;
        OfferCount = loaded.size();
        showCount();
        if (listener != null) {
            listener.onOffersLoaded(loaded);
        }
        if (wallListener != null) {
            wallListener.onOffersLoaded(loaded);
        }
    }

    /** A reply to update_status, open, reopen or uninstall: the offer's new state. */
    static void onStatusReply(JsonObject data) {
        if (data == null || !data.has("OfferID")) {
            return;
        }
        int code = data.has("Code") ? data.get("Code").getAsInt() : 0;
        if (code != 0) {
            Log.d("Brironex", "offer " + data.get("OfferID") + ": " + (data.has("Message") ? data.get("Message").getAsString() : "error " + code));
            return;
        }
        long offerId = data.get("OfferID").getAsLong();
        for (OfferLite offer : offers) {
            if (offer.getOfferId() == offerId && data.has("ClickStatus")) {
                offer.setClickStatus(data.get("ClickStatus").getAsShort());
            }
        }
        if (wallListener != null) {
            wallListener.onOffersLoaded(offers);
        }
    }

    private static void showCount() {
        BrironexICon view = icon.get();
        if (view != null) {
            view.setCount(OfferCount);
        }
    }

    public static void openOfferActivity(Activity activity) {
        activity.startActivity(new Intent(activity, OfferWallActivity.class));
    }
}
