package com.pridemex.moneybonus.objects;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One entry of the config's "localpush" list, kept as the server sent it.
 */
public class LocalPush implements Serializable {

    /**
     * Stays "{}" when parser gets null, so the stored text is still a JSON object.
     */
    private String json = "{}";

    public static LocalPush parser(JSONObject j) {
        LocalPush push = new LocalPush();
        if (j != null)
            push.json = j.toString();
        return push;
    }
}
