/*
 * Volley request that sends the encrypted params and parses the reply body as a JSON object before
 * passing it to a ResponseHandler. The URL is read from params.getData() at construction and the
 * body from toEncodedMap. A Basic auth header is added only when both credentials are non-empty.
 * The error listener is also given to the ResponseHandler, so decryption failures after a good
 * HTTP reply reach the same listener as network errors.
 */
package com.library.api;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.library.utl.StringHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends Request {

    private Response.Listener<JSONObject> listener;
    private RequestParams params;
    private String username;
    private String password;

    public ApiRequest(int method, RequestParams params, ResponseHandler listener, Response.ErrorListener errorListener) {
        // params.getData() must already hold the final URL; for GET, RequestSender appends the
        // query before this runs.
        super(method, params.getData(), errorListener);
        this.listener = listener;
        this.params = params;
        listener.setErrorListener(errorListener);
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected void deliverResponse(Object response) {
        // On success this receives the JSONObject built in parseNetworkResponse, so the cast
        // matches.
        dispatchResponse((JSONObject) response);
    }


    @Override
    protected Map<String, String> getParams() {
        // Volley uses this map as the form body, and its single "data" entry carries the whole
        // encrypted JSON of the params.
        return this.params.toEncodedMap();
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if ((!StringHelper.IsEmptyOrNull(username)) && (!StringHelper.IsEmptyOrNull(password))) {
            HashMap<String, String> headers = new HashMap<String, String>();
            // The value is "Basic " followed by the Base64 of "username:password" in the platform
            // default charset; NO_WRAP keeps it on one line.
            headers.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", username, password).getBytes(), Base64.NO_WRAP));
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // The body is decoded with the charset from the response headers. A body that is not a
            // JSON object becomes a ParseError, which goes to the error listener instead of
            // deliverResponse.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Overridable step between Volley delivery and the ResponseHandler.
     */
    protected void dispatchResponse(JSONObject response) {
        this.listener.onResponse(response);
    }


}
