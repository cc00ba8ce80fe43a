package com.pridemex.moneybonus.storage;

import android.content.Context;
import android.os.Bundle;

import com.library.entity.AndroidApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridemex.moneybonus.activity.ActivityMain;
import com.pridemex.moneybonus.objects.Config;
import com.pridemex.moneybonus.objects.KeepApp;
import com.pridemex.moneybonus.objects.UserInfo;

import java.util.ArrayList;

public class AppState {
    public static ActivityMain mainActivity;
    public static Config config = new Config();


    public static String imei = "";

    public static String androidId = "";
    public static String deviceName = "";

    public static String refCode = "";

    //key hash
    public static String keyHash = "";
    public static String appVersion = "";

    public static String osVersion = "";

    public static String deviceSerial = "";

    public static UserInfo userInfo = new UserInfo();
    public static String googleId = "";


    public static String apiKey = "";
    public static boolean enableImportCode = false;
    public static String shareUrl = "";
    public static String appsFlyerId = "";

    public static int checkUse5minus = 0;

    public static boolean sessionActive = false;


    public static void saveToBundle(Bundle bundle) {
        bundle.putSerializable("userinfo", userInfo);
        bundle.putSerializable("config", config);
        bundle.putString("googleId", googleId);
        bundle.putString("appsFlyerId", appsFlyerId);
        bundle.putInt("checkUse5minus", checkUse5minus);
        //device id
        bundle.putString("devicef", facebookId);
        bundle.putString("devicez", zaloId);
        bundle.putString("deviceb", bluetoothId);

        bundle.putString("imei", imei);
        bundle.putString("androidid", androidId);
        bundle.putString("devicename", deviceName);
        bundle.putString("deviceserial", deviceSerial);
        bundle.putString("keyhash", keyHash);
    }

    public static void restoreFromBundle(Bundle bundle) {
        userInfo = (UserInfo) bundle.getSerializable("userinfo");
        config = (Config) bundle.getSerializable("config");
        googleId = bundle.getString("googleId");
        appsFlyerId = bundle.getString("appsFlyerId");
        checkUse5minus = bundle.getInt("checkUse5minus");

        facebookId = bundle.getString("devicef");
        zaloId = bundle.getString("devicez");
        bluetoothId = bundle.getString("deviceb");

        imei = bundle.getString("imei");
        androidId = bundle.getString("androidid");
        deviceName = bundle.getString("devicename");
        deviceSerial = bundle.getString("deviceserial");
        keyHash = bundle.getString("keyhash");

    }

    public static String facebookId = "";
    public static String zaloId = "";
    public static String bluetoothId = "";

    public static String getDeviceId() {
        String deviceId = "";
        try {
            if (imei == null || imei.equals("")) {

                imei = PrefStore.getInstance(AndroidApplication.getInstance()).readDeviceId();
                if (imei == null) imei = "";
                if (imei.toLowerCase().equalsIgnoreCase("null") || imei.toLowerCase().equalsIgnoreCase("unknown")) {
                    imei = "";
                }
                if (imei.equalsIgnoreCase("")) {
                    imei = AppState.androidId;
                    if (imei == null || imei.toLowerCase().equalsIgnoreCase("null") || imei.toLowerCase().equalsIgnoreCase("")) {
                        imei = AppState.deviceSerial;
                    }

                    PrefStore.getInstance(AndroidApplication.getInstance()).saveDeviceId(imei);
                }

            }
            deviceId = imei;
        } catch (Exception e) {
            deviceId = AppState.appsFlyerId;
        }
        return deviceId;

    }

    public static boolean enabled = true;

    public static ArrayList<KeepApp> keepApps = new ArrayList<>();


    public static boolean popupFirst = false;

    public static DisplayImageOptions imageOptions(int id) {
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        return imageOptions;
    }

    public static DisplayImageOptions roundedImageOptions(int id, Context context) {
        int radius = dpToPx(10, context);
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(id)
                .showImageForEmptyUri(id)
                .showImageOnFail(id)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
        return imageOptions;
    }

    private static int dpToPx(int dp,Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    public static String extraInfo = "";

}
