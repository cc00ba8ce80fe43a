/*
 * Receives GCM messages whose "notification" value is text shaped like "{key=value, ...}",
 * rebuilds it as a JSON object and hands that to GcmNotificationPush for display; any failure
 * along the way is printed and the message is dropped.
 */
package com.pridemex.moneybonus;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.pridemex.moneybonus.objects.GcmNotificationPush;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {

        String notification = data.getString("notification");
        System.out.println("data-----" + data.toString() + "----" + notification);
        try {
            // Copies each bundle extra into JSON, skipping keys it cannot store; a missing
            // "notification" key makes getString throw into the outer catch.
            JSONObject dataJson = new JSONObject();
            for (String key : data.keySet()) {
                try {
                    dataJson.put(key, data.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The notification arrives as "{key=value, ...}" text; turn it into JSON
            String valueData = dataJson.getString("notification");
            // Greedy, so it captures from the first "{" to the last "}"; without braces messageStr
            // stays empty.
            Pattern patternValue = Pattern.compile("\\{(.*)\\}");

            Matcher matcher = patternValue.matcher(valueData);
            String messageStr = "";
            if (matcher.find()) {
                if (matcher.groupCount() > 0) {
                    messageStr = matcher.group(1);
                }
            }
            Map<String, String> fields = new HashMap<String, String>();

            // a comma splits entries only where a "key=" follows it, so a value may hold commas
            String[] entries = messageStr.split(",(?=[^,=]*=)");

            // Example: "title=Hi, body=a, b, url=x" gives entries "title=Hi", " body=a, b" and "
            // url=x"; each is split at its first "=", the key is trimmed, the value kept as is,
            // and an entry without "=" is dropped.
            for (int i = 0; i < entries.length; i++) {
                String[] pair = entries[i].split("=", 2);
                if (pair.length > 1)
                    fields.put(pair[0].trim(), pair[1]);
            }
            JSONObject jsonObject = new JSONObject(fields);
            String contentStr = jsonObject.toString(5);

            if (contentStr != null && !contentStr.equals("")) {
                GcmNotificationPush push = GcmNotificationPush.parser(contentStr);
                push.show(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
