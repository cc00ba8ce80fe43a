package com.garnenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnenor.sdk.objects.EventGarneNor;
import com.garnenor.sdk.objects.GarneNorEvent;
import com.google.gson.Gson;

/**
 * Opens the detail screen of a race event given as a GarneNorEvent under EXTRA_EVENT. The detail
 * screen is ActivityGarneNorDuaTopDetail, which takes the event as an EventGarneNor: the event is
 * carried over by its field names and shown as a current event (type 1).
 */
public class GarneNorDetailActivity extends Activity {

    public static String EXTRA_EVENT = BannerFragment.EXTRA_EVENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarneNorEvent event = (GarneNorEvent) getIntent().getSerializableExtra(EXTRA_EVENT);
        if (event != null) {
            Gson gson = new Gson();
            // The Gson round trip copies fields whose JSON names match. EventGarneNor fields with
            // no counterpart keep their defaults.
            EventGarneNor detail = gson.fromJson(gson.toJson(event), EventGarneNor.class);
            Intent intent = new Intent(this, ActivityGarneNorDuaTopDetail.class);
            intent.putExtra("data", detail);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        // Runs even when no event was passed, so this screen never stays on the back stack.
        finish();
    }
}
