/*
 * Stand-in for the FinestWebView library's page (com.thefinestartist.finestwebview
 * .FinestWebViewActivity): a WebView that loads the url it is started with and keeps links
 * inside it. Back goes back in the page history, then closes with the close animations.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebViewActivity extends Activity {

    static final String EXTRA_URL = "url";
    static final String EXTRA_CLOSE_ENTER = "closeEnter";
    static final String EXTRA_CLOSE_EXIT = "closeExit";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(getIntent().getIntExtra(EXTRA_CLOSE_ENTER, 0),
                getIntent().getIntExtra(EXTRA_CLOSE_EXIT, 0));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
