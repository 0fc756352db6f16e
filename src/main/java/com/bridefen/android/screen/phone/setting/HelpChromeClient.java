/*
 * Keeps HelpActivity's progress bar in step with WebView loading, shown while progress is below
 * 100 and hidden at 100.
 */
package com.bridefen.android.screen.phone.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 帮助页面网页内容加载客户器
 */
class HelpChromeClient extends WebChromeClient{
	/**调用该WebView的帮助页面*/
	final HelpActivity activity;

	/**
	 * 构造函数
	 * @param activity 帮助页面
	 */
	HelpChromeClient(HelpActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 根据网页加载进度显示或隐藏进度条
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// For example, progress 40 shows a GONE bar, a later 70 leaves it visible, and 100 hides
		// it.
		if(newProgress < 100){
			/**网页内容加载进度*/
   	    	if(activity.progressBar.getVisibility()==View.GONE)
   	    		activity.progressBar.setVisibility(View.VISIBLE);
   	        }else{
   	    	activity.progressBar.setVisibility(View.GONE);
   	        }
	}
}
