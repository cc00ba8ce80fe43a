/*
 * Opens a fixed Facebook page in a WebView with JavaScript enabled. It checks each resource URL
 * the page loads for a fan or unfan marker next to the page id, to learn whether the user liked
 * the page. The first fan marker seen in a page load calls confirmLike. That method reports the
 * like to the server with the eventId from the starting intent and refreshes the user's info when
 * the code is 0. onPageStarted resets the guard for the next load. The liked flag starts from the
 * intent's "like" extra and is sent back to the caller in the result once back can no longer move
 * through web history.
 */
package com.pridemex.moneybonus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.api.ApiCallback;
import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.api.ServerApi;
import com.pridemex.moneybonus.storage.AppState;
import com.pridemex.moneybonus.util.DialogUtils;
import com.pridemex.moneybonus.widget.TransparentProgressDialog;

import org.json.JSONObject;

public class ActivityLikeFacebook extends BaseActivity {
    private WebView webView;

    /**
     * Starts from the caller's "like" extra and is then updated by the markers seen in
     * onLoadResource.
     */
    private boolean liked = false;
    /**
     * Only the very first page load shows the progress dialog. Later navigations load without it.
     */
    private boolean firstPageLoad = true;
    // One like confirmation per page load, however many of its resources carry the fan marker.
    private boolean likeConfirmed = false;
    private int eventId;

    /**
     * Matched as substrings anywhere in a URL. "?unfan&" does not contain "?fan&" because "fan"
     * there follows 'n' rather than '?', so an unlike never counts as a like.
     */
    private final String fanMarker = "?fan&";
    private final String unfanMarker = "?unfan&";
    private final String likePageUrl = "http://m.facebook.com/100000000000000";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fblike;
    }

    @Override
    public void initView() {
        // getExtras() returns null when the intent has no extras, so the caller must supply "like"
        // and "EVENTID".
        liked = getIntent().getExtras().getBoolean("like");
        eventId = getIntent().getExtras().getInt("EVENTID");
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so the first page's callbacks reach it.
        webView.setWebViewClient(new FacebookWebViewClient());
        webView.loadUrl(likePageUrl);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewEvents() {

    }

    @Override
    public String getLabel() {
        return "ActivityLikeFacebook";
    }

    @Override
    public void onBackPressed() {
        if (!webView.canGoBack()) {
            // The starting intent is reused as the result, so its other extras, such as EVENTID,
            // go back with the updated "like" value.
            Intent result = getIntent();
            result.putExtra("like", liked);

            setResult(RESULT_OK, result);
            finish();
        } else {
            webView.goBack();
        }
    }

    class FacebookWebViewClient extends WebViewClient {

        /**
         * One dialog for the life of the client. It is shown only on the first page start and
         * dismissed when any page finishes or fails.
         */
        TransparentProgressDialog progressDialog = new TransparentProgressDialog(ActivityLikeFacebook.this);

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            Log.e("FacebookWebViewClient", "FacebookWebViewClient");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e("onLoadResource", url);
            // For example, a URL containing both "100000000000000" and "?fan&" counts as a like. A
            // fan marker without the page id is ignored.
            boolean liking = url.indexOf(fanMarker) > -1;
            boolean unliking = url.indexOf(unfanMarker) > -1;
            boolean ourFanPage = url.indexOf("100000000000000") > -1;
            if (ourFanPage) {
                if (liking) {
                    Log.i("like", "liked");
                    liked = true;
                    // Many resources of one page can carry the marker, and this guard lets only
                    // the first one call the server.
                    if (!likeConfirmed) {
                        likeConfirmed = true;
                        confirmLike(eventId);
                    }
                } else if (unliking) {
                    Log.i("like", "unliked");
                    // Unliking only clears the local flag. Nothing is sent to the server.
                    liked = false;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("ActivityLikeFacebook", url);
            // Returning false lets the WebView load every link itself, so the user stays inside
            // this screen.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressDialog.dismiss();
            Log.e("onPageFinished", "onPageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets on every page start, including reloads, so each new page can confirm once
            // more.
            likeConfirmed = false;

            if (firstPageLoad) {
                firstPageLoad = false;
                progressDialog.setColorMessage(R.color.text_black_color);
                progressDialog.setMessage(getString(R.string.progressDialog_message));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            Log.e("onPageStarted", "onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressDialog.dismiss();
            Log.e("onReceivedError", "onReceivedError");
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            Log.e("onUnhandledKeyEvent", "onUnhandledKeyEvent");
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            Log.e("shouldOverrideKeyEvent", "shouldOverrideKeyEvent");
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /**
     * The dialog is shown from onStart and dismissed after either onSuccess or onError.
     */
    public void confirmLike(int eventId) {
        final TransparentProgressDialog progressDialog = new TransparentProgressDialog(this);
        progressDialog.setMessage("\u0110ang x\u00e1c nh\u1eadn...");
        progressDialog.setCancelable(false);
        new ServerApi().likeFanpage(AppState.userInfo.getFacebookId(), eventId, AppState.getDeviceId(), new ApiCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object data) {
                try {

                    JSONObject obj = (JSONObject) data;
                    // A reply without "code" counts as success.
                    int code = obj.has("code") ? obj.getInt("code") : 0;

                    // If "message" is missing, the exception skips the info dialog and the
                    // refresh, but the progress dialog is still dismissed below.
                    String message = obj.getString("message");

                    DialogUtils.showInfoDialog(ActivityLikeFacebook.this, "", message);

                    if (code == 0) {
                        // Depends on AppState.mainActivity being set by the main screen.
                        AppState.mainActivity.refreshUserInfo();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                DialogUtils.showInfoDialog(ActivityLikeFacebook.this, "", getString(R.string.text_co_loi_xay_ra));
            }
        });
    }
}
