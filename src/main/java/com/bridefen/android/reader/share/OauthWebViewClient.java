package com.bridefen.android.reader.share;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridefen.android.weibo.oauth.TokenConfig;

/**
 * Keeps the OAuth pages in the WebView and catches the redirect to the callback (Sina:
 * TokenConfig.callbackUrl, QQ: the callback of the QQ settings bean), which is handed to
 * OauthRequestTask for the access token instead of being loaded.
 */
class OauthWebViewClient extends WebViewClient {
	final OauthWebView activity;

	OauthWebViewClient(OauthWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String callback = OauthWebView.shareId == 3 ? OauthRequestTask.qqSettings(activity)
				.getCallback() : TokenConfig.callbackUrl;
		if (url.regionMatches(true, 0, callback, 0, callback.length())) {
			view.stopLoading();
			new OauthRequestTask(activity, url).execute((Void) null);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.webLayout.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.webLayout.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}
}
