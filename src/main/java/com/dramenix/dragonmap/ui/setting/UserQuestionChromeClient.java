/*
 * A default WebChromeClient; the fragment argument is accepted but not stored.
 */
package com.dramenix.dragonmap.ui.setting;

import android.webkit.WebChromeClient;

class UserQuestionChromeClient extends WebChromeClient {

	UserQuestionChromeClient(UserQuestionFragment fragment) {
		super();
	}
}
