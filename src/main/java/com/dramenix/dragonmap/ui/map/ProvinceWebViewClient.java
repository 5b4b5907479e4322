/*
 * Reacts to the end of each page load in the fragment's web view. It scrolls the view 1000px to
 * the right, makes the view visible and calls the fragment's finishLoading(false).
 */
package com.dramenix.dragonmap.ui.map;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProvinceWebViewClient extends WebViewClient {
    final ProvinceFragment provinceFragment;

    ProvinceWebViewClient(ProvinceFragment provinceFragment) {
        this.provinceFragment = provinceFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        provinceFragment.webView.setScrollX(1000);
        provinceFragment.webView.setVisibility(View.VISIBLE);
        provinceFragment.finishLoading(false);
    }
}
