package com.library.utl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class Utilities {

    /** DESede key (24 characters) and iv (8 characters) of the server traffic; set from the settings by AndroidApplication. */
    public static String key;
    public static String iv;

    /** Lowercase hex MD5 of the UTF-8 bytes of the text. */
    public static String md5(String text) {
        // Each byte becomes two hex digits, high nibble first: 0x0A gives "0a", so the result is
        // 32 characters. Returns "" when hashing fails.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b & 0xF0) >> 4, 16));
                hex.append(Character.forDigit(b & 0x0F, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * False when there is no connectivity service or no active network. True only means a network
     * is connected, not that the server can be reached.
     */
    public static boolean IsConnectedInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

}
