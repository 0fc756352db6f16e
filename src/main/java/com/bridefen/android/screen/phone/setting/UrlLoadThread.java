package com.bridefen.android.screen.phone.setting;

import android.webkit.WebView;

/**
 * url地址加载线程 
 */
class UrlLoadThread extends Thread{
	/**调用该线程的帮助页面*/
	final HelpActivity activity;
	/**帮助页面网页内容*/
	private final WebView webView;
	/**帮助页面网页url地址*/
	private final String url;
	
	/**
	 * 构造函数 
	 * @param activity 调用该线程的帮助页面
	 * @param webView 帮助页面网页内容
	 * @param url 帮助页面网页url地址
	 */
	UrlLoadThread(HelpActivity activity, WebView webView, String url) {
		super();
		this.activity = activity;
		this.webView = webView;
		this.url = url;
	}
	
	/**
	 * 加载帮助页面url
	 */
	public void run(){
		// run() takes no input; the url and the WebView are fixed at construction. The load itself
		// is posted to the WebView, whose methods run on the UI thread only.
		webView.post(new Runnable() {
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

}
