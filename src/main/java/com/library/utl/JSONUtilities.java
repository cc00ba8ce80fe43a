package com.library.utl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value of a JSONObject without throwing when the key is absent or of another type.
 */
public class JSONUtilities {

    /** The value as text, or "" when absent or null. */
    public static String getString(JSONObject json, String key) {
        // isNull is true for a missing key and for a JSON null. Without this check, optString
        // would turn a JSON null into the text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /** The object, or null when absent or not an object. */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        // A null json gives null instead of throwing.
        return json == null ? null : json.optJSONObject(key);
    }

    /** The array, or null when absent or not an array. */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

}
