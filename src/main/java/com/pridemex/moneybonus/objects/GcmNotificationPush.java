package com.pridemex.moneybonus.objects;

import android.content.Context;
import android.content.Intent;

import com.pridemex.moneybonus.activity.ActivitySplash;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A push message from the GCM "notification" entry (its "title" and "body"), shown as a system
 * notification that opens the app at the splash screen.
 */
public class GcmNotificationPush implements Serializable {
    private String title = "";
    private String body = "";

    /**
     * Missing keys or bad JSON give empty texts; show() then posts nothing.
     */
    public static GcmNotificationPush parser(String json) {
        GcmNotificationPush push = new GcmNotificationPush();
        try {
            JSONObject j = new JSONObject(json);
            // Trimmed, so a text of only spaces ends up empty.
            push.title = j.optString("title").trim();
            push.body = j.optString("body").trim();
        } catch (Exception ex) {
        }
        return push;
    }

    public void show(Context context) {
        Intent intent = new Intent(context, ActivitySplash.class);
        // NEW_TASK lets a non-activity context, such as a push receiver, start the screen;
        // CLEAR_TOP drops any screens above an existing splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new Notifycation(context).setTitle(title).setContent(body).setIntent(intent).show();
    }
}
