package com.pridemex.moneybonus.objects;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The start-up popup block of the config ("applicationInfo.popup"), kept as the server sent it.
 */
public class PopupInfo implements Serializable {

    private String json = "{}";

    public static PopupInfo parser(JSONObject j) {
        PopupInfo info = new PopupInfo();
        // A null block leaves "{}", an empty JSON object, rather than null.
        if (j != null)
            info.json = j.toString();
        return info;
    }
}
