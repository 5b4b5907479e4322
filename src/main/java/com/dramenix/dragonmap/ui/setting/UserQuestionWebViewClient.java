/*
 * Ends the owning fragment's loading state once the page has loaded.
 */
package com.dramenix.dragonmap.ui.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserQuestionWebViewClient extends WebViewClient {

	final UserQuestionFragment fragment;

	UserQuestionWebViewClient(UserQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(final WebView webView, final String url) {
		// Sets the horizontal scroll to 1000 pixels before revealing the WebView and ending the
		// loading state; it acts on the fragment's WebView rather than on the callback argument.
		fragment.webView.setScrollX(1000);
		fragment.webView.setVisibility(View.VISIBLE);
		fragment.finishLoading(false);
	}
}
