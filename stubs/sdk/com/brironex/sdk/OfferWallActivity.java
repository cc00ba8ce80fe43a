// Stand-in for the Brironex offer-wall SDK's offer-wall screen: lists the offers with OfferAdapter
// and reloads them whenever it comes to the front.
package com.brironex.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.brironex.sdk.objects.OfferLite;

import java.util.ArrayList;

public class OfferWallActivity extends Activity {
    private OfferAdapter adapter;
    private AppIds.OfferListener wallListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brironex_activity_offer_wall);
        ListView list = (ListView) findViewById(R.id.brironex_wall_list);
        list.setEmptyView(findViewById(R.id.brironex_wall_empty));
        adapter = new OfferAdapter(this);
        adapter.setData(new ArrayList<OfferLite>(AppIds.offers));
        list.setAdapter(adapter);
        wallListener = new AppIds.OfferListener() {
            @Override
            public void onOffersLoaded(ArrayList<OfferLite> offers) {
                adapter.setData(new ArrayList<OfferLite>(offers));
                adapter.notifyDataSetChanged();
            }
        };
        AppIds.wallListener = wallListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportUninstalled();
        AppIds.loadOffers();
    }

    /** An offer whose app was opened and then removed is reported to the server. */
    private void reportUninstalled() {
        OfferApi api = new OfferApi();
        for (OfferLite offer : AppIds.offers) {
            if (!StatusOffer.isBeforeOpen(offer.getClickStatus()) && !isInstalled(offer.getPackageName())) {
                api.uninstall(offer.getOfferId(), AppIds.statusCallback);
                ApiClient.getInstance().connect();
            }
        }
    }

    boolean isInstalled(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppIds.wallListener == wallListener) {
            AppIds.wallListener = null;
        }
    }
}
