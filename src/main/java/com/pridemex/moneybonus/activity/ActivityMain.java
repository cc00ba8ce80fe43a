package com.pridemex.moneybonus.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.analytics.HitBuilders;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.g;
import com.library.api.ApiCallback;
import com.library.entity.AndroidApplication;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.apps.InstalledAppChecker;
import com.pridemex.moneybonus.fragments.FragmentHome;
import com.pridemex.moneybonus.fragments.FragmentMenu;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;
import com.pridemex.moneybonus.util.AppUtils;
import com.pridemex.moneybonus.util.DialogUtils;
import com.elbelor.sdk.ElbeLor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Main screen with a sliding side menu behind the content. Implements the AdColony listener g,
 * whose callbacks a and b do nothing here.
 */
public class ActivityMain extends BaseActivity_Menu implements g {


    private Fragment contentFragment;
    public FragmentMenu menuFragment;
    public RewardedVideoAd rewardedVideoAd;

    /**
     * Shows the "Status" extra of each local "GPSLocationUpdates" broadcast as an info dialog. The
     * dialog is posted to the UI thread because it touches views.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String status = intent.getStringExtra("Status");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()&&status!=null&&status.length()>0)
                    DialogUtils.showInfoDialog(ActivityMain.this, "", status);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);
        setBehindContentView(R.layout.fragment_menu);

        application = (AndroidApplication) getApplication();
        tracker = application.getDefaultTracker();
        sharedPreference = PrefStore.getInstance(this);

        loadRemoteSettings();
        checkEmulator();
        reportInstalledPackages();

        // menu
        menuFragment = new FragmentMenu(this);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();

        // menu size
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The side menu takes five sixths of the screen width. For example, a 1080 px wide screen
        // gives a 900 px menu.
        setBehindWidth(width * 5 / 6);

        // content
        if (savedInstanceState != null)
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        if (contentFragment == null)
            contentFragment = new FragmentHome();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();


        // With this flag set, any uncaught exception on any thread restarts the app at the splash
        // screen instead of showing the system crash dialog.
        if (AppState.enabled) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    showCrashScreen(thread, ex);
                }
            });
        }

        // broadcast receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("GPSLocationUpdates"));

        // Sends one screen view carrying fixed campaign parameters parsed from a store URL. Any
        // failure is swallowed so tracking can never stop startup.
        if(tracker != null){
            try {
                // tracking (install referrer information)
                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl("https://play.google.com/store/apps/details?id=com.pridemex.moneybonus&referrer=utm_source%3Dgoogle%26utm_medium%3Dcpc%26anid%3Dadmob")
                        .build());
            }catch (Exception e){

            }
        }

        // The ElbeLor SDK is set up only when the config enables it. onStart and onStop check
        // the same flag before using getInstance.
        if(AppState.config.getVapovideo()==1) {
            ElbeLor.init(this, AppState.config.getElbeLorInfo().getVapoclientid(), AppState.config.getElbeLorInfo().getVaposecretkey());
            ElbeLor.getInstance().cacheInterstitial(this, "Network Ad");
        }

    }

    /**
     * Passes the stack trace text to the splash screen as the "ERROR" extra. It then finishes and
     * kills the process, so nothing after the crash keeps running.
     */
    private void showCrashScreen(Thread thread, final Throwable ex) {
        final StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));

        Intent intent = new Intent(ActivityMain.this, ActivitySplash.class);
        intent.putExtra("ERROR", errors.toString());
        startActivity(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Runs on a background thread because listing or probing installed packages can be slow.
     */
    private void reportInstalledPackages() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Users flagged for package checks get a report of every installed app, minus
                // excluded names. Everyone else gets only the config's '|'-separated list, kept
                // where the package is installed.
                if (AppState.userInfo.isCheckPackage()) {
                    List<ApplicationInfo> appInfo = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                    reportFilteredPackages((ArrayList) appInfo);
                } else {
                    String[] list = AppState.config.getPkn().split("\\|");
                    String reportList = "";
                    for (int i = 0; i < list.length; i++) {
                        if (AppUtils.isPackageInstalled(ActivityMain.this, list[i]))
                            reportList += list[i] + "|";
                    }

                    // Drops the trailing '|'. For example, "a|b|" becomes "a|b". An empty result
                    // sends no report.
                    if (reportList.length() > 0)
                        reportList = reportList.substring(0, reportList.length() - 1);

                    if (reportList.length() > 0) {
                        sendPackageReport(reportList);
                    }
                }
                return null;
            }

            public void sendPackageReport(String report) {
                ServerApi api = new ServerApi();
                api.reportPackageName(AppState.userInfo.getFacebookId(), report, new ApiCallback() {
                    @Override
                    public void onSuccess(Object obj) {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        }.execute();

    }

    /**
     * Skips any package whose lower-cased name contains one of the '|'-separated exclusion
     * strings. This report keeps its trailing '|' and is sent even when empty.
     */
    private void reportFilteredPackages(ArrayList<ApplicationInfo> appInfo) {
        String reportList = "";
        String[] notContain = AppState.config.getPkn_not_contain().split("\\|");

        boolean add;
        for(ApplicationInfo app : appInfo) {
            add = true;
            for(String s : notContain) {
                if(app.packageName.toLowerCase().contains(s)) {
                    add = false;
                    break;
                }
            }
            if(add)
                reportList += app.packageName + "|";
        }

        ServerApi api = new ServerApi();
        api.reportAllPackageName(AppState.userInfo.getFacebookId(), reportList, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * The fetched config is only saved to preferences. The AppState.config already in use by this
     * launch is not replaced.
     */
    private void loadRemoteSettings() {
        if(AppState.sessionActive) {
            ServerApi api = new ServerApi();
            api.getConfig(new ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object obj) {
                    sharedPreference.saveConfig(obj.toString());
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * The first check runs off the UI thread. A positive result logs an event and shows a dialog
     * whose only button closes the activity. The second emulator check runs only when the config
     * asks for it.
     */
    private void checkEmulator(){

        new AsyncTask<Void, Void, Boolean>(){

            @Override
            protected Boolean doInBackground(Void... voids) {
                InstalledAppChecker appChecker = new InstalledAppChecker(ActivityMain.this);
                return appChecker.isAnyInstalled();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if(result){
                    sendEventAnalytics("ActivityMain","su dung may ao");
                    DialogUtils.showCustomDialogCancelable(ActivityMain.this, getResources().getString(R.string.khong_ho_tro_thiet_bi), "OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    },false);
                }else if(AppState.config.getIscheckdevice()==1){
                    if(AppUtils.isEmulator()){
                        DialogUtils.showCustomDialogCancelable(ActivityMain.this, getResources().getString(R.string.khong_ho_tro_thiet_bi), "OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        },false);
                    }
                }
            }
        }.execute();

    }

    /**
     * Assumes the content fragment is a FragmentHome. The cast fails if another fragment is ever
     * placed in content_frame.
     */
    public void refreshContent() {
        menuFragment.updateUserInfo();
        ((FragmentHome) contentFragment).refreshCoin();
    }

    public void refreshUserInfo() {
        ServerApi api = new ServerApi();
        api.getAccountInfo(AppState.userInfo.getFacebookId(), new ApiCallback() {

            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject json = (JSONObject) object;
                    // A missing "code" counts as success (0). Any missing field or parse error
                    // inside "info" is caught and leaves the later fields unset.
                    int code = json.has("code") ? json.getInt("code") : 0;

                    if (code == 0) {
                        JSONObject info = json.getJSONObject("info");

                        AppState.userInfo.setMoneyCurrent(info.getLong("MoneyCurrent"));
                        AppState.userInfo.setLevel(info.getInt("Level"));
                        AppState.userInfo.setLevelIcon(info.getString("LevelIcon"));
                        AppState.userInfo.setNextLevelMoney(info.getLong("NextLevelMoney"));
                        AppState.userInfo.setEarnMoney(info.getLong("EarnMoney"));
                        AppState.userInfo.setCurrentLevelMoney(info.getLong("CurrentLevelMoney"));

                        menuFragment.updateUserInfo();
                        ((FragmentHome) contentFragment).refreshCoin();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(AppState.config.getVapovideo()==1)
        ElbeLor.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(AppState.config.getVapovideo()==1)
        ElbeLor.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so onResume reads its data URI rather than the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity as the current main screen each time it comes to the front.
        AppState.mainActivity = this;

        refreshUserInfo();

        Uri uri = ActivityMain.this.getIntent().getData();
        if(uri!=null){
            // A data URI with query parameter c=1 marks the first-launch popup to be shown.
            if("1".equals(uri.getQueryParameter("c"))){
                PrefStore.savePopupFirst(this, true);
            }
        }
        // resume reward video
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
    }

    /**
     * Positions 0 to 3 open separate activities. In every case the current content fragment is
     * re-committed, the menu closes, and the menu list is redrawn.
     */
    public void openMenuItem(int position) {
        switch (position) {
            case 0:
                openTop();
                break;
            case 1:
                openGuide();
                break;
            case 2:
                openContact();
                break;
            case 3:
                openIntroduction();
                break;
            default:
                break;
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
        showContent();

        menuFragment.menuAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared static state, which would otherwise be lost if the process dies while
        // in the background.
        AppState.saveToBundle(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppState.restoreFromBundle(savedInstanceState);
    }

    /**
     * Back closes the side menu if it is open; otherwise it asks before exiting. The menu key
     * toggles the side menu. Both are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMenuShowing()) {
                toggle();
            } else {
                DialogUtils.showCustomDialog(ActivityMain.this
                        , getResources().getString(R.string.popup_alert_confirm_exit_app)
                        , getResources().getString(R.string.popup_button_exit)
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, getResources().getString(R.string.popup_button_back));
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggle();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private void openGuide() {
        Intent i = new Intent(ActivityMain.this, ActivityWebview.class);
        // TYPE tells ActivityWebview which page to load. The guide uses 2 and the introduction 0.
        i.putExtra("TYPE", 2);
        startActivity(i);
    }

    private void openContact() {
        Intent i = new Intent(ActivityMain.this, ActivityContact.class);
        startActivity(i);
    }

    private void openTop() {
        Intent i = new Intent(this, ActivityTopUser.class);
        startActivity(i);
    }

    private void openIntroduction() {
        Intent i = new Intent(ActivityMain.this, ActivityWebview.class);
        i.putExtra("TYPE", 0);
        startActivity(i);
    }

    @Override
    public void a(AdColonyAd adColonyAd) {

    }

    @Override
    public void b(AdColonyAd adColonyAd) {

    }


}
