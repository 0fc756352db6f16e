/*
 * Keeps navigation inside the stored WebView: each URL the page requests is loaded there, and
 * returning true tells the system the app handled it.
 */
package com.bridefen.android.reader.common.inerInternet;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InternetWebViewClient extends WebViewClient {
	InternetWebViewClient(PopupInternetActivity activity,
			WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	private final WebView webView;

	final PopupInternetActivity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.loadUrl(url);
		return true;
	}
}
