/*
 * Keeps link navigation of the help page inside the app's own WebView.
 */
package com.bridefen.android.screen.phone.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 帮助页面WebView客户器
 */
class HelpWebViewClient extends WebViewClient{
    /**调用该WebView的帮助页面*/
	final HelpActivity activity;
 
	/**
	 * 构造函数
	 * @param activity 帮助页面
	 */
	HelpWebViewClient(HelpActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 在帮助页面的WebView中加载url
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads into the activity's webView rather than the view argument; returning true tells
		// WebView that the host has handled the url itself.
		activity.webView.loadUrl(url);
		return true;
	}
	
}
