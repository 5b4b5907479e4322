/*
 * Shows the bundled province map page from the app's assets in a WebView with JavaScript on. Page
 * and browser events go to ProvinceWebViewClient and ProvinceChromeClient, both given this
 * fragment.
 */
package com.dramenix.dragonmap.ui.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dramenix.dragonmap.common.ui.BaseLoadDataFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

public class ProvinceFragment extends BaseLoadDataFragment {
    private ViewGroup rootView;
    WebView webView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_province_knowledge, container, false);
        // The cast below requires a CommonActivity host that has a support action bar set.
        setTitleRes(R.string.map_item_look_js);

        ((CommonActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = rootView.findViewById(R.id.webview);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProvinceChromeClient(this));
        webView.setWebViewClient(new ProvinceWebViewClient(this));
        webView.loadUrl("file:///android_asset/chinamap/map.html");

        EventTracker.track("province_world_pv");
        return rootView;
    }

    /**
     * Left empty because the WebView loads its own content in createContentView.
     */
    @Override
    protected void loadData() {

    }
}
