/*
 * Shows a web page in a JavaScript-enabled WebView whose address comes from the fragment
 * arguments. onCreate reads the url before createContentView loads it. UserQuestionWebViewClient
 * then reveals the view and ends the loading state when the page finishes, so loadData has nothing
 * to do.
 */
package com.dramenix.dragonmap.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dramenix.dragonmap.common.ui.BaseLoadDataFragment;
import com.dramenix.dragonmap.common.ui.CommonActivity;
import com.dramenix.dragonmap.tracking.EventTracker;
import com.jiuan.mapbook.R;

public class UserQuestionFragment extends BaseLoadDataFragment {

	/**
	 * Package-visible so that UserQuestionWebViewClient can scroll it and show it.
	 */
	WebView webView;
	private String url;
	private ViewGroup rootView;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_province_knowledge, container, false);
		setTitleRes(R.string.user_question);

		CommonActivity activity = (CommonActivity) getActivity();
		//noinspection ConstantConditions
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		webView = rootView.findViewById(R.id.webview);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new UserQuestionChromeClient(this));
		webView.setWebViewClient(new UserQuestionWebViewClient(this));
		// Relies on onCreate having run first; url stays null if no arguments bundle was supplied.
		webView.loadUrl(url);

		EventTracker.track("province_world_pv");

		return rootView;
	}

	/**
	 * Left empty because loading is driven by the WebView and finished from onPageFinished.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A bundle without the url key falls back to the built-in default address.
			url = getArguments().getString("url", "http://www.baidu.com");
		}
	}
}
