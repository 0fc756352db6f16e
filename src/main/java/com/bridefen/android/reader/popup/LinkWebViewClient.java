/*
 * Routes link clicks inside a WebView by URL scheme: tel links are stopped, http and https links
 * (in any letter case) load in the same WebView, and mailto links open a VIEW activity and then
 * stop. It returns true for every URL, so any other scheme is simply dropped.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

	final TextLayoutItem owner;
	private final WebView webView;
	private final Context context;

	LinkWebViewClient(TextLayoutItem owner, WebView webView,
			Context context) {
		this.owner = owner;
		this.webView = webView;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.v("TextLayoutItem", url);
		if (url != null && url.startsWith("tel:")) {
			view.stopLoading();
		} else if (url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
			webView.loadUrl(url);
		} else if (url != null && url.startsWith("mailto:")) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			context.startActivity(intent);
			view.stopLoading();
		}
		return true;
	}
}
