/*
 * Builds a signed request and sends it either through the Volley queue or through an AsyncTask,
 * depending on mode. The constructor merges the caller's params into the params object from
 * AndroidApplication.getInstanceApiParams, adds a "key" param derived from the config and selected
 * field values, and defaults to POST. setMode and setRequestMethod only take effect if called
 * before send. On both paths, errors go first to the subclass's handleError and then to the
 * optional ApiCallback, start notices go to callback.onStart, and replies go to the
 * ResponseHandler given at construction.
 */
package com.library.api;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.library.entity.AndroidApplication;
import com.library.utl.Utilities;

public abstract class ApiCaller {

    private ApiRequest request;
    private ResponseHandler responseListener;
    private int mode = RequestMethod.MODE_VOLLEY;
    private String username;
    private String password;
    /**
     * The constructor writes into this object, first the caller params and then "key", and send
     * hands this same object to the sender or task.
     */
    private RequestParams params = AndroidApplication.getInstanceApiParams();
    private int requestMethod;

    public ApiCaller(RequestParams params, ResponseHandler responseListener) {
        // addParams copies every caller entry over the defaults, so a caller value replaces a
        // default of the same name.
        this.params.addParams(params);
        String fields = "";
        StringBuilder keyGen = new StringBuilder();
        try {
            fields = this.params.getParams().get("params");
        } catch (Exception e) {
            //Do nothing
        }
        // The "params" entry lists field names separated by commas, with whitespace removed. Their
        // values are concatenated in listed order; for example, "a, b" with a=1 and b=2 gives
        // "12". A name with no entry appends the text "null", because StringBuilder.append does
        // that for a null String.
        if (fields != null && !fields.equalsIgnoreCase("")) {
            for (String field : fields.replaceAll("\\s+", "").split(",")) {
                keyGen.append(this.params.getParams().get(field));
            }
        }
        ApiConfig config = this.params.getConfig();
        // The key is Utilities.md5 of private key + appid + requestid from the config + the
        // concatenated values. It is added last, so it replaces any caller "key". The config must
        // be non-null here, or this line throws.
        this.params.addParam("key", Utilities.md5(config.getPrivate_key() + config.getAppid() + config.getRequestid() + keyGen.toString()));
        this.responseListener = responseListener;
        this.setRequestMethod(Request.Method.POST);
    }

    /**
     * Only RequestMethod.MODE_VOLLEY, the default, and MODE_TASK are handled; with any other
     * value, send does nothing while online.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * With no connection nothing is sent, and the failure is reported only when callback is
     * non-null.
     */
    public void send(final ApiCallback callback) {
        if (Utilities.IsConnectedInternet(AndroidApplication.getInstance())) {
            if (mode == RequestMethod.MODE_VOLLEY) {
                RequestSender sender = new RequestSender(AndroidApplication.getInstance().getRequestQueue(), this.params, responseListener, new ApiErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // handleError runs before callback.onError, so the subclass sees each
                        // error before the caller does.
                        handleError(error);
                        if (callback != null)
                            callback.onError(error.getMessage());
                    }
                }) {
                    @Override
                    public void beforeSend() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                };
                sender.setMethod(requestMethod);
                sender.setCredentials(this.username,this.password);
                // Only the Volley path stores the ApiRequest; in task mode this field keeps its
                // earlier value.
                this.request = sender.send();
            } else if (mode == RequestMethod.MODE_TASK) {
                ApiRequestTask task = new ApiRequestTask(responseListener, new ApiErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                        if (callback != null)
                            callback.onError(error.getMessage());
                    }
                }) {
                    @Override
                    public void prepare() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                };
                task.setMethod(requestMethod);
                task.setCredentials(this.username,this.password);
                task.execute(new RequestParams[]{this.params});
            }
        } else if (callback != null) {
            // Fixed message, in Vietnamese, asking the user to check the Internet connection.
            callback.onError("Vui lòng kiểm tra lại, kết nối Internet");
        }
    }

    abstract public void handleError(VolleyError error);

}
