/*
 * Runs a request on an AsyncTask instead of Volley. onPreExecute calls the prepare hook,
 * doInBackground performs the request for the first RequestParams argument and returns the raw
 * body text, and onPostExecute parses that text as JSON and passes it to the ResponseHandler for
 * decryption. Failures in the background step end as an empty string, which fails JSON parsing and
 * reaches errorListener as a VolleyError. setMethod and setCredentials must be called before
 * execute.
 */
package com.library.api;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.library.utl.StringHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ApiRequestTask extends android.os.AsyncTask {

    /**
     * When this is null, performRequest uses fetch; otherwise the RequestSigner produces the body.
     */
    private RequestSigner sender;
    private ResponseHandler listener;
    private ApiErrorListener errorListener;
    private String username;
    private String password;
    private int method;

    public ApiRequestTask(ResponseHandler listener, ApiErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
        // Sharing the error listener means decryption failures inside the ResponseHandler reach
        // the same listener as failures here.
        listener.setErrorListener(errorListener);
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Empty hook that onPreExecute runs on the UI thread before the background work; ApiCaller
     * overrides it to report the start.
     */
    public void prepare() {

    }

    @Override
    protected void onPreExecute() {
        this.prepare();
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first element is read, so execute must be given at least one RequestParams.
        return this.performRequest((RequestParams) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        String response = (String) o;
        this.handleResponse(response);
    }

    protected String performRequest(RequestParams... requests) {
        String response = "";
        try {
            RequestParams requestParams = requests[0];
            // any other method leaves the response empty
            if (method == Request.Method.POST) {
                // Credentials are passed to the signer only when both are non-empty.
                if (sender != null)
                    if ((!StringHelper.IsEmptyOrNull(username)) && (!StringHelper.IsEmptyOrNull(password)))
                        response = sender.sign(requestParams.getData(), requestParams, username, password);
                    else
                        response = sender.sign(requestParams.getData(), requestParams);
                else
                    response = fetch(requestParams.getData(), requestParams.toEncodedQuery());
            }
        } catch (Exception e) {
        }
        // If any exception is thrown, the result stays empty, and handleResponse then reports it
        // as a parse error.
        return response;
    }

    /**
     * Writes query as the request body and reads the reply only on HTTP 200. Any other status
     * code, or any exception, returns an empty string. Both the read and connect timeouts are
     * 15000 ms.
     */
    public String fetch(String url, String query) {
        String response = "";
        try {
            URL address = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) address.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    // readLine strips line terminators, so a multi-line body is joined into one
                    // line.
                    response += line;
                }
            } else {
                response = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleResponse(String content) {
        try {
            JSONObject response = new JSONObject(content);
            // handleEncryptedResponse decrypts the "data" field and reports its own errors through
            // the listener set in the constructor.
            listener.handleEncryptedResponse(response);
        } catch (Exception e) {
            // This also covers null or empty content, since neither parses as a JSON object.
            errorListener.onErrorResponse(new VolleyError(e.getMessage()));
        }
    }

}
