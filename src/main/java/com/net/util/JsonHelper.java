/*
 * Reads typed values from a Gson object without throwing. Each getter returns the stored value
 * converted to the requested type, or the default when the key is absent, the object is null or
 * the conversion fails. The short forms default to "", 0 and null.
 */
package com.net.util;

import com.google.gson.JsonObject;

public class JsonHelper
{
    public static String getString(JsonObject obj, String key, String defaultValue)
    {
        try
        {
            if (obj.has(key)) defaultValue = obj.get(key).getAsString();
        }
        catch (Exception ex) {
        }
        return defaultValue;
    }

    public static String getString(JsonObject obj, String key) {
        return getString(obj, key, "");
    }

    public static int getInt(JsonObject obj, String key, int defaultValue) {
        try
        {
            // For example, {"n":"x"} makes getAsInt throw, so getInt(obj, "n") returns 0, while
            // {"n":"7"} gives 7.
            if (obj.has(key)) defaultValue = obj.get(key).getAsInt();
        }
        catch (Exception ex) {
        }
        return defaultValue;
    }

    public static int getInt(JsonObject obj, String key) {
        return getInt(obj, key, 0);
    }

    public static JsonObject getJsonObject(JsonObject obj, String key, JsonObject defaultValue) {
        try
        {
            if (obj.has(key)) defaultValue = obj.get(key).getAsJsonObject();
        }
        catch (Exception ex) {
        }
        return defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject obj, String key) {
        return getJsonObject(obj, key, null);
    }
}
