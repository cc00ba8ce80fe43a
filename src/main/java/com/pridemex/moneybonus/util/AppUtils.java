package com.pridemex.moneybonus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnenor.sdk.GarneNorUtils;

/**
 * Static helpers of the app's screens. Package checks and number formats are the ones AppUtils2
 * and GarneNorUtils already hold; this class hands those calls on to them.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils2.appInstalledOrNot(context, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils2.appInstalledOrNot(context, packageName);
    }

    /** Dot-grouped amount, e.g. 1234567 gives "1.234.567". */
    public static String formatMoney(long value) {
        return GarneNorUtils.formatCurrency(value);
    }

    public static String formatNumber(int value) {
        return GarneNorUtils.formatCurrency(value);
    }

    public static String formatPrize(int value) {
        return GarneNorUtils.formatCurrency(value);
    }

    public static void openUrl(Activity activity, String url) {
        GarneNorUtils.openUrl(activity, url);
    }

    /** Opens the store page of the package, in the store app when there is one, else in a browser. */
    public static void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            GarneNorUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openStorePage(Activity activity, String packageName) {
        openStore(activity, packageName);
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void callHotline(Activity activity, String phoneNumber) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The Facebook profile picture address, built as ActivityLogin builds it at sign-in. */
    public static String avatarUrl(String facebookId) {
        return "http://graph.facebook.com/" + facebookId + "/picture?type=normal";
    }
}
