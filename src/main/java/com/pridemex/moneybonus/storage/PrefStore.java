package com.pridemex.moneybonus.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.library.utl.DESedeCrypto;
import com.library.utl.JsonConvert;
import com.library.utl.Utilities;
import com.pridemex.moneybonus.objects.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class PrefStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SharedPreferences getPreferences() {
        return preferences;
    }

    private static PrefStore instance;

    public static PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore();

            instance.editor = context.getSharedPreferences("MyPre", 0).edit();
            instance.preferences = context.getSharedPreferences("MyPre", 0);
        }
        return instance;
    }

    public void saveUser(UserInfo userInfo) {
        String json = userInfo.toJsonString();
        editor.putString("userinfo", json);
        editor.commit();
    }

    public UserInfo loadUser() {
        try {
            String json = preferences.getString("userinfo", "");
            if (json == null || json.equalsIgnoreCase("")) {
                return new UserInfo();
            }
            JSONObject jsonObject = new JSONObject(json);
            return JsonConvert.DeserializeObject(UserInfo.class, jsonObject);
        } catch (Exception e) {
        }
        return new UserInfo();
    }

    public void saveConfig(String json) {
        DESedeCrypto deSedeCrypto = new DESedeCrypto();
        String config = "";
        try {
            config = deSedeCrypto.encryptText(json, Utilities.key, Utilities.iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("config", config);
        editor.commit();
    }

    public String loadConfig() {
        DESedeCrypto deSedeCrypto = new DESedeCrypto();
        String json = "";
        String config = preferences.getString("config", "");
        try {
            if (config.length() > 0) {
                json = deSedeCrypto.decryptText(config, Utilities.key, Utilities.iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void saveNotifyId(int id) {
        editor.putInt("NotifyId", id);
        editor.commit();
    }

    public void saveDeviceId(String deviceId) {
        writeFacebookFile(deviceId);
        writeZaloFile(deviceId);
        writeBluetoothFile(deviceId);


        AppState.imei = deviceId;
        editor.putString("deviceid", AppState.imei);
        editor.commit();
    }

    public String readDeviceId() {
        String facebook = readFacebookId().trim();
        String zalo = readZaloId().trim();
        String bluetooth = readBluetoothId().trim();
        AppState.facebookId = facebook;
        AppState.zaloId = zalo;
        AppState.bluetoothId = bluetooth;

        // falls back to the zalo copy when no other copy is usable
        String deviceId = zalo;
        if(zalo.equalsIgnoreCase(bluetooth) && (zalo.length() > 0)){
            deviceId = zalo;
        }
        else if(bluetooth.equalsIgnoreCase(facebook) && (bluetooth.length() > 0)){
            deviceId = bluetooth;
        }
        else if(facebook.equalsIgnoreCase(zalo) && (facebook.length() > 0)){
            deviceId = facebook;
        }
        else if(facebook.length() > 0){
            deviceId = facebook;
        }
        else if(bluetooth.length() > 0){
            deviceId = bluetooth;
        }

        return deviceId;
    }

    public String readFacebookId() {
        try {
            if (isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory() + "/com.facebook.katana/";
                File dir = new File(path);
                File file = new File(dir, "facebook.txt");
                StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                return text.toString();
            } else {
                return preferences.getString("deviceid", "");
            }

        } catch (Exception e) {
            return "";
        }
    }

    public String readZaloId() {
        try {
            if (isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory() + "/zalo/";
                File dir = new File(path);
                File file = new File(dir, "zalo.txt");
                StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                return text.toString();
            } else {
                return preferences.getString("deviceid", "");
            }

        } catch (Exception e) {
            return "";
        }
    }

    public String readBluetoothId() {
        try {
            if (isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory() + "/bluetooth/";
                File dir = new File(path);
                File file = new File(dir, "bluetooth.txt");
                StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
                return text.toString();
            } else {
                return preferences.getString("deviceid", "");
            }

        } catch (Exception e) {
            return "";
        }
    }

    private void writeFacebookFile(String deviceId) {
        try {
            if (isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory() + "/com.facebook.katana/";
                File dir = new File(path);
                dir.mkdirs();
                File file = new File(dir, "facebook.txt");
                byte[] content = deviceId.getBytes();
                try {
                    file.createNewFile();
                    FileOutputStream fop = new FileOutputStream(file);

                    fop.write(content);
                    fop.flush();
                    fop.close();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
        }
    }


    private void writeBluetoothFile(String deviceId) {
        try {
            if (isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory() + "/bluetooth/";
                File dir = new File(path);
                dir.mkdirs();
                File file = new File(dir, "bluetooth.txt");
                byte[] content = deviceId.getBytes();
                try {
                    file.createNewFile();
                    FileOutputStream fop = new FileOutputStream(file);

                    fop.write(content);
                    fop.flush();
                    fop.close();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    private void writeZaloFile(String deviceId) {
        try {
            if (isExternalStorageMounted()) {
                String path = Environment.getExternalStorageDirectory() + "/zalo/";
                File dir = new File(path);
                dir.mkdirs();
                File file = new File(dir, "zalo.txt");
                byte[] content = deviceId.getBytes();
                try {
                    file.createNewFile();
                    FileOutputStream fop = new FileOutputStream(file);

                    fop.write(content);
                    fop.flush();
                    fop.close();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean isExternalStorageMounted() {
        boolean result = false;
        try {
            result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {

        }
        return result;
    }

    public void saveFirstUse(Boolean firstUse) {
        editor.putBoolean("first_use_pridemex", firstUse);
        editor.commit();
    }

    public boolean isFirstUse() {
        return preferences.getBoolean("first_use_pridemex", true);
    }


    public static void savePopupFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = context.getSharedPreferences("popup", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }

    public static void loadPopupFirst(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("popup", 0);
        SharedPreferences.Editor editor = prefs.edit();
        AppState.popupFirst = prefs.getBoolean("first", false);
        editor.commit();
    }
}
