package com.pridemex.moneybonus.api;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.library.api.ApiCallback;
import com.library.utl.JSONUtilities;
import com.pridemex.moneybonus.objects.UserInfo;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.storage.PrefStore;

import org.json.JSONObject;

public class LoginRequest {
    private Context context;

    public LoginRequest(Context mContext){
        context = mContext;
    }

    public void requestLogin(String facebookId,String name,String avatar,final ApiCallback callback){
        new ServerApi().loginPridemex(facebookId, avatar, name, AppState.apiKey, AppState.getDeviceId(), new ApiCallback() {
            @Override
            public void onSuccess(Object out) {
                try {
                    JSONObject objResponse = ((JSONObject) out);
                    int code = 0;
                    if (objResponse.has("code")) {
                        code = objResponse.getInt("code");
                    }

                    if (code != 0) {
                        callback.onError(objResponse.getString("message"));
                        return;
                    }
                    AppState.shareUrl = JSONUtilities.getString(objResponse, "urlShareAppPridemex");
                    JSONObject obj = objResponse.getJSONObject("info");
                    try {
                        PrefStore prefStore = PrefStore.getInstance(context);
                        AppState.userInfo = UserInfo.parser(obj);

                        AppsFlyerLib.setCustomerUserId("" + AppState.userInfo.getId());

                        AppState.enableImportCode = obj.getBoolean("EnableImportCode");

                        prefStore.saveUser(AppState.userInfo);
                        callback.onSuccess(AppState.userInfo);


                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }
}
