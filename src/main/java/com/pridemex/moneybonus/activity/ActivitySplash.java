package com.pridemex.moneybonus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.library.api.ApiCallback;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.fragments.FragmentWalkThrough;
import com.pridemex.moneybonus.objects.Config;
import com.pridemex.moneybonus.objects.UpdateInfo;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;
import com.pridemex.moneybonus.util.AppUtils;

import org.json.JSONObject;

/**
 * Launcher. Reports the "ERROR" stack trace a crash handler passes in, fills the device fields of
 * AppState, loads the config (the saved copy when the server can't be reached), restores the
 * saved user, shows the update prompt and, on first use, the walk-through, then opens
 * ActivityMain for a saved user or ActivityLogin otherwise. It is a FragmentActivity, not a
 * BaseActivity, so it hosts the walk-through fragments and installs no crash handler of its own.
 */
public class ActivitySplash extends FragmentActivity {
    /**
     * One walk-through page per drawable. The page count and the last-page check both use this
     * array's length.
     */
    private static final int[] WALK_THROUGH_PAGES = {R.drawable.walk_through_1, R.drawable.walk_through_2,
            R.drawable.walk_through_3};

    private PrefStore prefStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        prefStore = PrefStore.getInstance(this);

        // The device fields are set first, so they are in place for the calls that follow.
        fillDeviceInfo();
        // A crash handler passes the stack trace under this key. It is reported once, when a
        // launch carries it.
        String error = getIntent().getStringExtra("ERROR");
        if (error != null)
            new ServerApi().writeLog(error);

        // Restored before the config loads. openNextScreen calls getFacebookId on it, so loadUser
        // must not return null.
        AppState.userInfo = prefStore.loadUser();
        loadConfig();
    }

    private void fillDeviceInfo() {
        AppState.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        AppState.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AppState.androidId == null)
            AppState.androidId = "";
        AppState.deviceSerial = Build.SERIAL;
        AppState.appVersion = AppUtils.getVersion(this);
        AppState.osVersion = Build.VERSION.RELEASE;
        // null makes getDeviceId read the stored device id, or make one from androidId or serial
        AppState.imei = null;
    }

    private void loadConfig() {
        new ServerApi().getConfig(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only the saved copy is written here. checkUpdate reads AppState.config, which
                // this branch does not set.
                prefStore.saveConfig(result.toString());
                checkUpdate();
            }

            @Override
            public void onError(String error) {
                // Falls back to the saved config or an empty Config, so AppState.config is not
                // null when checkUpdate runs on this path.
                AppState.config = loadSavedConfig();
                checkUpdate();
            }
        });
    }

    /**
     * Any failure, including no saved text or text that doesn't parse, gives an empty Config
     * instead of null.
     */
    private Config loadSavedConfig() {
        Config config = null;
        try {
            String json = prefStore.loadConfig();
            if (json.length() > 0)
                config = Config.parser(new JSONObject(json));
        } catch (Exception e) {
        }
        return config != null ? config : new Config();
    }

    private void checkUpdate() {
        UpdateInfo updateInfo = AppState.config.getUpdateInfo();
        if (updateInfo != null && updateInfo.forceUpdate()) {
            // Cancel (shown only when the update is not forced) goes on into the app.
            updateInfo.show(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showWalkThroughOrContinue();
                }
            });
        } else {
            showWalkThroughOrContinue();
        }
    }

    private void showWalkThroughOrContinue() {
        // After first use, the walk-through is skipped.
        if (!prefStore.isFirstUse()) {
            openNextScreen();
            return;
        }
        final ViewPager pager = (ViewPager) findViewById(R.id.activity_splash_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentWalkThrough.newInstance(WALK_THROUGH_PAGES[position]);
            }

            @Override
            public int getCount() {
                return WALK_THROUGH_PAGES.length;
            }
        });
        pager.setVisibility(View.VISIBLE);

        Button next = (Button) findViewById(R.id.activity_splash_btn_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 3 pages: on index 1 a tap moves to index 2, and on index 2 the
                // target would be 3, which is not below 3, so the next screen opens.
                int page = pager.getCurrentItem() + 1;
                if (page < WALK_THROUGH_PAGES.length)
                    pager.setCurrentItem(page);
                else
                    openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        // A saved user means a non-empty FacebookId. Only then is the session marked active.
        boolean savedUser = AppState.userInfo.getFacebookId() != null && AppState.userInfo.getFacebookId().length() > 0;
        if (savedUser)
            AppState.sessionActive = true;
        startActivity(new Intent(this, savedUser ? ActivityMain.class : ActivityLogin.class));
        // Finishing keeps Back from returning to the splash.
        finish();
    }
}
