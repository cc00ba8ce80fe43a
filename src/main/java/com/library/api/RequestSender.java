/*
 * Builds an ApiRequest from the params, method and credentials and adds it to a Volley
 * RequestQueue, with a 30-second timeout and no retries. beforeSend is a hook that runs just
 * before the URL is built; ApiCaller overrides it to report the start. send rewrites
 * params.getData() to the final URL, so each RequestParams should pass through send only once; a
 * second GET send would append the query again.
 */
package com.library.api;

import android.app.ProgressDialog;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.library.utl.StringHelper;

public class RequestSender {

    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    private RequestParams params;
    private ResponseHandler responseListener;
    private ApiErrorListener errorListener;
    private String username;
    private String password;
    private Boolean showProgress = false;

    @SuppressWarnings("ResourceType")
    private int method = Request.Method.POST;
    private String progressMessage = "Đang tải dữ liệu";

    public RequestSender(RequestQueue requestQueue,
                         RequestParams params, ResponseHandler listener, ApiErrorListener errorListener) {
        this.params = params;
        this.requestQueue = requestQueue;
        this.responseListener = listener;
        this.errorListener = errorListener;
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Posts to a Handler on the calling thread's Looper, and sets the message only when
     * progressMessage is non-empty.
     */
    protected void showProgressDialog() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (progressMessage != null && !progressMessage.equalsIgnoreCase("")) {
                    progressDialog.setMessage(progressMessage);
                }
                progressDialog.show();
            }
        });
    }

    public void beforeSend() {

    }

    public ApiRequest send() {

        if (showProgress) {
            showProgressDialog();
            responseListener.setProgressDialog(progressDialog);
        }
        beforeSend();
        String url;
        if (method == Request.Method.GET) {
            // For GET, the params travel in the URL as plain pairs; for example, data "B" with
            // {a=1} becomes "B?a=1". Other methods keep the bare URL and send the encrypted body.
            url = params.getData() + "?" + params.toString();
        } else{
            url = params.getData();
        }
        params.setData(url);
        ApiRequest request = new ApiRequest(method, params, responseListener, errorListener);
        if ((!StringHelper.IsEmptyOrNull(username)) && (!StringHelper.IsEmptyOrNull(password)))
            request.setCredentials(username, password);
        // 30000 ms timeout, 0 retries, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        requestQueue.add(request);
        return request;
    }

}
