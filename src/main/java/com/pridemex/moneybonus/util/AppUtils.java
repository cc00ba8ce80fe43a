package com.pridemex.moneybonus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.garnenor.sdk.GarneNorUtils;
import com.garnenor.sdk.objects.CoinEntry;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Static helpers of the app's screens. Number formats and opening a URL are the ones GarneNorUtils
 * already holds; this class hands those calls on to it.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Gives the same answer as appInstalledOrNot.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return appInstalledOrNot(context, packageName);
    }

    /**
     * Gives the same answer as appInstalledOrNot.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return appInstalledOrNot(context, packageName);
    }

    /** Dot-grouped amount, e.g. 1234567 gives "1.234.567". */
    public static String formatMoney(long value) {
        return GarneNorUtils.formatCurrency(value);
    }

    /**
     * Takes the same currency format as formatMoney, with the int widened to long.
     */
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
            // Throws when no app handles market: links, which sends the user to the web page
            // instead.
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
            // ACTION_DIAL needs no call permission; when no dialer exists the error is only
            // logged.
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
            // The chooser asks for the app each time; with no app that can share, the error is
            // only logged.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The Facebook profile picture address, built as ActivityLogin builds it at sign-in. */
    public static String avatarUrl(String facebookId) {
        return "http://graph.facebook.com/" + facebookId + "/picture?type=normal";
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The added 0.5 rounds to the nearest pixel when the caller casts to int: 3 dp at density
        // 1.5 gives 5.0, so the cast gives 5 rather than 4.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // No rounding here, unlike dp2px; the result follows the user's font scale.
        return sp * scale;
    }

    public static int getResourceId(Context context, String pVariableName) {
        // Looks up a drawable by its file name; gives 0 when there is none.
        return context.getResources().getIdentifier(pVariableName, "drawable", context.getPackageName());
    }

    public static double round(double value, int places) {
        // A negative count would make the long factor 0, so it throws instead.
        if (places < 0) throw new IllegalArgumentException();

        // e.g. round(1.2345, 2): factor 100, 123.45 rounds to 123, giving 1.23. Scaled values past
        // Long.MAX_VALUE come back clamped by Math.round.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // Presence is decided only by whether NameNotFoundException is thrown; GET_ACTIVITIES
            // just fills more of the result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void openApp(Context context, String packageName) {
        try {
            // Null when the package has no launcher activity or is missing; the start then throws,
            // and nothing opens.
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * On null input, or an error part-way, returns the entries read so far, possibly none.
     */
    public static List<CoinEntry> getListRules(String rules) {
        List<CoinEntry> _list = new ArrayList<>();

        if(rules != null) {
            try {

                String[] xx = rules.split("");

                for (int i = 0; i < xx.length; i++) {
                    String[] yy = xx[i].split("");

                    _list.add(new CoinEntry(yy[0], yy[1]));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _list;
    }



    /**
     * Reads AppState.config and AppState.userInfo, so both must be loaded first; with no mail app
     * nothing opens.
     */
    protected void sendEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {AppState.config.getMail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.sendmail_subject_feedback));
        StringBuilder body = new StringBuilder("\n-----------------Info-----------------");
        body.append("\nUser Info: " + AppState.userInfo.getName());
        body.append("" + AppState.userInfo.getShareCode());
        body.append("" + AppState.userInfo.getPhoneNumber());
        body.append("\nDevice: " + AppState.deviceName + " - version" + android.os.Build.VERSION.RELEASE);
        body.append("" + AppState.getDeviceId());
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {
        }
    }

    /**
     * Empty string when the package lookup fails.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Logs and toasts the SHA-1 of each signing certificate in Base64, keeping the last in
     * AppState.keyHash. Base64.DEFAULT ends each text with a newline.
     */
    public static void showHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                AppState.keyHash = hashKey;
                Log.e("KeyHash:", hashKey);
                Toast.makeText(pContext, hashKey, Toast.LENGTH_LONG).show();
            }
            Log.d("KeyHash:", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    
    // Returns 1 if an installed certificate's issuer matches one of the checked names.
    public static int checkCertificateIssuer() {
		int isCom = 0;
		try {
			KeyStore ks = KeyStore.getInstance(AppUtils.decodeString(""));
			if (ks != null) {
				// The store has to be loaded before its aliases can be read.
				ks.load(null, null);
				Enumeration<String> en = ks.aliases();
				while (en.hasMoreElements()) {
					// The cast throws for an entry that is not X.509, which ends the scan with 0.
					java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) ks.getCertificate(String
							.valueOf(en.nextElement()));
					if (cert.getIssuerDN().getName().contains(AppUtils.decodeString(""))
							|| cert.getIssuerDN().getName().contains(AppUtils.decodeString(""))) {
						isCom = 1;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure counts as no match.
			isCom = 0;
		}
		return isCom;
	}
    
    /**
     * True when any build property matches one of the checked values.
     */
    public static boolean isEmulator(){
        boolean result =    ((Build.FINGERPRINT.startsWith(AppUtils.decodeString(""))
                        || Build.MODEL.contains(AppUtils.decodeString(""))
                        || Build.MODEL.toLowerCase().contains(AppUtils.decodeString(""))
                        || Build.MODEL.contains(AppUtils.decodeString(""))
                        || Build.MODEL.contains(AppUtils.decodeString(""))
                        || Build.MODEL.contains(AppUtils.decodeString(""))
                        || Build.MANUFACTURER.toLowerCase().contains(AppUtils.decodeString(""))
                        || Build.HARDWARE.equals(AppUtils.decodeString("")) || Build.HARDWARE.equals(AppUtils
                        .decodeString("")))
                        || Build.PRODUCT.equals(AppUtils.decodeString(""))
                        || Build.PRODUCT.equals(AppUtils.decodeString(""))
                        || Build.PRODUCT.equals(AppUtils.decodeString(""))
                        || Build.PRODUCT.equals(AppUtils.decodeString(""))
                        || Build.BOARD.toLowerCase().contains(AppUtils.decodeString(""))
                        || Build.BOOTLOADER.toLowerCase().contains(AppUtils.decodeString("")) || Build.FINGERPRINT
                        .contains(AppUtils.decodeString("")) || Build.FINGERPRINT.contains(AppUtils
                        .decodeString("")))
                || (Build.HARDWARE.toLowerCase().contains(AppUtils.decodeString(""))
                || Build.PRODUCT.toLowerCase().contains(AppUtils.decodeString(""))
                        || Build.SERIAL.toLowerCase().contains(AppUtils.decodeString(""))
                        );

        // Runs only when nothing above matched, and needs both the brand and the device prefix to
        // match.
        if(!result) result |= Build.BRAND.startsWith(AppUtils.decodeString("")) && Build.DEVICE.startsWith(AppUtils
                .decodeString(""));
        if(!result) result |= AppUtils.decodeString("").equals(Build.PRODUCT);
        return result;
    }
    
    // XORs each character with the repeating key.
    public static String decodeString(String encode) {
		String key = "";
		char[] keys = key.toCharArray();
		char[] encodes = encode.toCharArray();
		StringBuilder sbdecode = new StringBuilder();
		for (int j = 0; j < encodes.length; j++) {
			sbdecode.append((char) (encodes[j] ^ keys[j % keys.length]));
		}

		return sbdecode.toString();
	}
}
