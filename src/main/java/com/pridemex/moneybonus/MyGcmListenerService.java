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
            JSONObject jsonDataString = new JSONObject();
            for (String key : data.keySet()) {
                try {
                    jsonDataString.put(key, data.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The notification arrives as "{key=value, ...}" text; turn it into JSON
            String valueData = jsonDataString.getString("notification");
            Pattern patternValue = Pattern.compile("\\{(.*)\\}");

            Matcher matcher = patternValue.matcher(valueData);
            String messageStr = "";
            if (matcher.find()) {
                if (matcher.groupCount() > 0) {
                    messageStr = matcher.group(1);
                }
            }
            Map<String, String> mControlArray = new HashMap<String, String>();

            // a comma splits entries only where a "key=" follows it, so a value may hold commas
            String[] tmpMessageStr = messageStr.split(",(?=[^,=]*=)");

            for (int i = 0; i < tmpMessageStr.length; i++) {
                String[] tmpData = tmpMessageStr[i].split("=", 2);
                if (tmpData.length > 1)
                    mControlArray.put(tmpData[0].trim(), tmpData[1]);
            }
            JSONObject jsonObject = new JSONObject(mControlArray);
            String contentStr = jsonObject.toString(5);

            if (contentStr != null && !contentStr.equals("")) {
                GcmNotificationPush googleCloudMessaging = GcmNotificationPush.parser(contentStr);
                googleCloudMessaging.show(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
