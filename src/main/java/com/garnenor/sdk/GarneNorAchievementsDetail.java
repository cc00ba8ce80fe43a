/*
 * Lists the achievements of one app, whose id comes from the "AppId" Intent extra, in a
 * pull-to-refresh list. onCreate loads once, and each pull reloads through getAchievementsByApp.
 * That method shows a cancelable progress dialog, fetches the achievements as a JSON array,
 * deserializes it into AchievementLite objects and installs a fresh adapter. Success, parse
 * failure and network error all end the pull-to-refresh indicator.
 */
package com.garnenor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.library.entity.AndroidApplication;
import com.library.utl.JsonConvert;
import com.garnenor.sdk.objects.AchievementLite;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.adapter.AchievementLiteAdapter;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;

public class GarneNorAchievementsDetail extends Activity {

    private PullToRefreshListView lvAchievementLite;
    private Tracker mTracker;
    private ArrayList<AchievementLite> listAchievementLite = new ArrayList<AchievementLite>();
    private AchievementLiteAdapter adapterAchievementLite;
    private int appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garnenor_layout_thanhtich_detail);
        mTracker = getTracker();
        // getInt returns 0 when "AppId" is absent. getExtras() itself is null when the Intent has
        // no extras at all.
        appId = getIntent().getExtras().getInt("AppId");
        lvAchievementLite = (PullToRefreshListView) findViewById(R.id.lvAchievementLite);
        // A pull repeats the same request for the stored appId and shows a new dialog each time.
        lvAchievementLite.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getAchievementsByApp(appId);
            }
        });
        getAchievementsByApp(appId);
    }

    /**
     * Casts the application to AndroidApplication. The analytics tracker it returns is handed to
     * each new adapter.
     */
    public Tracker getTracker() {
        return ((AndroidApplication)getApplication()).getDefaultTracker();
    }

    private void getAchievementsByApp(int appId) {
        // Each call makes its own dialog, kept in a final local so the callbacks dismiss the one
        // they opened.
        final TransparentProgressDialog progressDialog = new TransparentProgressDialog(this);
        progressDialog.setMessage(getApplicationContext().getString(R.string.progressDialog_message_loading));
        progressDialog.setCancelable(true);
        progressDialog.show();
        GarneNorApi api = new GarneNorApi();
        api.getAchievements(appId, getRequestQueue(), this, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    progressDialog.dismiss();
                    // Replaces the list object and builds a new adapter on every load, rather than
                    // notifying an existing one.
                    listAchievementLite = JsonConvert.DeserializeArray(AchievementLite.class, response);
                    adapterAchievementLite = new AchievementLiteAdapter(getApplicationContext(), listAchievementLite, mTracker);
                    lvAchievementLite.setAdapter(adapterAchievementLite);
                    lvAchievementLite.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error the dialog has already been dismissed by the first
                    // statement of the try, so only the refresh indicator needs ending.
                    lvAchievementLite.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears both the dialog and the refresh indicator and leaves the
                // previous list untouched.
                progressDialog.dismiss();
                lvAchievementLite.onRefreshComplete();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler, then defers to the normal back handling.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public RequestQueue getRequestQueue() {
        return AndroidApplication.getInstance().getRequestQueue();
    }

}
