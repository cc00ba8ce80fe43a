package com.library.utl;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps JSON to objects by field name (Gson); objects are made through their no-argument
 * constructor, so fields whose key is absent keep their initial values.
 */
public class JsonConvert {

    /**
     * Throws when a value's JSON type does not fit the field's type.
     */
    public static <T> T DeserializeObject(Class<T> cls, JSONObject json) throws Exception {
        return new Gson().fromJson(json.toString(), cls);
    }

    public static <T> ArrayList<T> DeserializeArray(Class<T> cls, JSONArray json) throws Exception {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<T>();
        // Each element is turned back into text and parsed on its own. Order is kept, and an empty
        // array gives an empty list.
        for (int i = 0; i < json.length(); i++) {
            list.add(gson.fromJson(json.get(i).toString(), cls));
        }
        return list;
    }

}
