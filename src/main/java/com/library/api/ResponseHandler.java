package com.library.api;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.library.utl.DESedeCrypto;
import com.library.utl.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler implements Response.Listener {

    private ProgressDialog progressDialog;

    @Override
    public void onResponse(Object o) {
        handleEncryptedResponse((JSONObject) o);
    }

    public abstract void onSuccess(JSONObject response);

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void handleEncryptedResponse(JSONObject o) {
        if (progressDialog != null)
            progressDialog.dismiss();
        DESedeCrypto encrypt = new DESedeCrypto();
        String key = Utilities.key;
        String spec = Utilities.iv;
        try {
            String destring = encrypt.decryptText(o.getString("data"), key, spec);
            onSuccess(new JSONObject(destring));
        } catch (JSONException e1) {
            e1.printStackTrace();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

}
