/*
 * Collects request fields in a string map, preloaded with device, app and user details from
 * AppState, plus a data string that holds the target URL. addParam turns null keys and values into
 * empty strings and replaces existing keys, so later additions win. The map leaves the class in
 * one of two forms. toString gives plain key=value pairs for GET URLs. Otherwise the map's JSON is
 * encrypted with DESedeCrypto under Utilities.key and Utilities.iv, and returned as a "data="
 * query or a one-entry "data" map.
 */
package com.library.api;

import com.library.utl.DESedeCrypto;
import com.library.utl.TimestampHelper;
import com.library.utl.Utilities;
import com.pridemex.moneybonus.storage.AppState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class RequestParams {

    private Map<String, String> params = new HashMap<String, String>();
    private String data = "";
    private ApiConfig config;

    public RequestParams() {
        data = "";

        // Writes the shared static AppState.keyHash before reading it. A null or empty value is
        // replaced by a fixed default; otherwise newlines are removed.
        if(AppState.keyHash == null || AppState.keyHash.equalsIgnoreCase("")) {
            AppState.keyHash = "qUadERvv4oL1u4NKAbEMo4zxhSc=";
        } else{
            AppState.keyHash = AppState.keyHash.replace("\n", "");
        }
        // Device local time with milliseconds, formatted month/day/year
        // hours:minutes:seconds.millis.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance();
        String time = dateFormat.format(cal.getTime());
        addParam("timezone", tz.getID());
        addParam("time", time);
        addParam("imei", AppState.getDeviceId());
        addParam("devicename", AppState.deviceName);
        addParam("keyhash", AppState.keyHash);
        addParam("androidid", AppState.androidId);
        addParam("version", AppState.appVersion);
        addParam("os", AppState.osVersion);
        addParam("v", AppState.appVersion);
        addParam("platform", "1");
        // AppState.userInfo must be non-null here, or construction throws.
        addParam("identity", AppState.userInfo.getIdentity());
        addParam("androidimei", AppState.extraInfo);
        // This replaces the app version stored under "v" above, because addParam overwrites, so
        // the "v" sent is "61".
        addParam("v", "61");
    }

    public RequestParams(String data) {
        this();
        this.setData(data);
    }

    /**
     * Sets data to the config's URL and adds appid. The "requestid" param carries the current
     * TimestampHelper time, while the config's requestid, which ApiCaller hashes into the key, is
     * reset to its fixed default.
     */
    public RequestParams(ApiConfig config) {
        this(config.getUrl());
        this.setConfig(config);
        String requestId = TimestampHelper.createTimestamp().getTime() + "";
        config.setRequestid("7878554323423434");
        addParam("appid", config.getAppid());
        addParam("requestid", requestId);
    }

    public void setConfig(ApiConfig config) {
        this.config = config;
    }

    public ApiConfig getConfig() {
        return config;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * Returns this for chaining. For example, addParam(null, null) stores "" under "", and a
     * second call with the same key replaces the value.
     */
    public RequestParams addParam(String key, String value) {
        if (key == null) {
            key = "";
        }
        if (value == null) {
            value = "";
        }
        if (params.containsKey(key))
            params.remove(key);
        params.put(key, value);
        return this;
    }

    /**
     * Copies the other object's entries over this map, so other must be non-null and its values
     * win on shared keys.
     */
    public RequestParams addParams(RequestParams other) {
        params.putAll(other.getParams());
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Joins entries in HashMap iteration order, with keys and values as they are. For example,
     * {a=1, b=2} gives "a=1&b=2" in some order, and an empty map gives "".
     */
    public String toString() {
        String data = "";
        for (String key : params.keySet()) {
            data += key + "=" + params.get(key) + "&";
        }
        if (data.length() > 0)
            data = data.substring(0, data.length() - 1);
        return data;
    }

    /**
     * If encryption throws, the result is "data=" with an empty value; if building the JSON
     * throws, the result is "".
     */
    public String toEncodedQuery() {
        String result = "";
        try {
            JSONObject req = new JSONObject(this.params);
            DESedeCrypto encrypt = new DESedeCrypto();
            String key = Utilities.key;
            String spec = Utilities.iv;
            String enstring = "";

            try {
                enstring = encrypt.encryptText(req.toString(), key, spec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = "data=" + enstring;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same encryption as toEncodedQuery, returned as a map for Volley's form body. It is null only
     * if building the JSON or the map throws.
     */
    public Map<String, String> toEncodedMap() {
        Map<String, String> result = null;
        try {
            JSONObject req = new JSONObject(this.params);
            DESedeCrypto encrypt = new DESedeCrypto();
            String key = Utilities.key;
            String spec = Utilities.iv;
            String enstring = "";

            try {
                enstring = encrypt.encryptText(req.toString(), key, spec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = new HashMap<String, String>();
            result.put("data", enstring);
        } catch (Exception e) {
        }
        return result;
    }

}
