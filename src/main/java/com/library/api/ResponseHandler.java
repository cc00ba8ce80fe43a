/*
 * Base listener for both transports. It closes any progress dialog, decrypts the reply's "data"
 * string with DESedeCrypto under Utilities.key and Utilities.iv, and passes the resulting JSON
 * object to the subclass's onSuccess. Failures go to the error listener set by ApiRequest or
 * ApiRequestTask, and are only printed when no listener is set.
 */
package com.library.api;

import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.library.utl.DESedeCrypto;
import com.library.utl.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler implements Response.Listener {

    private ProgressDialog progressDialog;
    private Response.ErrorListener errorListener;

    @Override
    public void onResponse(Object o) {
        // Volley hands over the object built in ApiRequest.parseNetworkResponse, which is a
        // JSONObject.
        handleEncryptedResponse((JSONObject) o);
    }

    public abstract void onSuccess(JSONObject response);

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /** Told when a reply has no data, its data does not decrypt to JSON, or onSuccess throws. */
    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void handleEncryptedResponse(JSONObject o) {
        // Dismissing before decryption closes the dialog on both success and failure.
        if (progressDialog != null)
            progressDialog.dismiss();
        DESedeCrypto encrypt = new DESedeCrypto();
        String key = Utilities.key;
        String spec = Utilities.iv;
        try {
            // A missing "data" key throws JSONException here, which goes to the error listener
            // like a decryption failure.
            String destring = encrypt.decryptText(o.getString("data"), key, spec);
            onSuccess(new JSONObject(destring));
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (errorListener != null)
                errorListener.onErrorResponse(new VolleyError(e1.getMessage()));
        } catch (Exception e2) {
            e2.printStackTrace();
            if (errorListener != null)
                errorListener.onErrorResponse(new VolleyError(e2.getMessage()));
        }
    }

}
