/*
 * Back button handler for OauthWebView: it goes back in web history when possible, otherwise it
 * finishes the activity.
 */
package com.bridefen.android.reader.share;

import android.view.View;

class OauthWebViewBackListener implements View.OnClickListener {

	final OauthWebView activity;

	OauthWebViewBackListener(OauthWebView activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			// 退出Activity
			activity.finish();
		}
	}
}
