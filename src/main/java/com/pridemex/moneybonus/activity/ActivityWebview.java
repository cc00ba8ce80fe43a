package com.pridemex.moneybonus.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridemex.moneybonus.R;
import com.pridemex.moneybonus.storage.AppState;

/**
 * Shows one page of the config's links in-app: "TYPE" 2 is the guide, 0 the introduction.
 */
public class ActivityWebview extends BaseActivity {
    private TextView titleText;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.activity_webview_tv_title_text);
        webView = (WebView) findViewById(R.id.activity_webview_webview);
    }

    @Override
    public void initViewEvents() {
        // Setting a plain WebViewClient keeps link clicks inside this WebView instead of opening a
        // browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Any TYPE other than 2, including a missing extra (0), shows the introduction.
        if (getIntent().getIntExtra("TYPE", 0) == 2) {
            titleText.setText(R.string.menu_5_guide);
            // AppState.config must be set before this screen opens.
            webView.loadUrl(AppState.config.getLinkHuongDan());
        } else {
            titleText.setText(R.string.menu_3_introduct);
            webView.loadUrl(AppState.config.getLinkGioiThieu());
        }
    }

    @Override
    public String getLabel() {
        return "ActivityWebview";
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and only leaves the screen when there is
        // none.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
