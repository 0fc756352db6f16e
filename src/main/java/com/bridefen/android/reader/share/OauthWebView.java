/*
 * Activity that shows a web page for an OAuth step. It fixes the orientation from
 * ReaderConfig.displayStyle and reads a URI and a share ID from the launching intent, keeping the
 * ID in static shareId. It then configures a WebView and either loads the URI or, when the URI is
 * null or empty, starts an OauthRequestTask instead. Page events go to an OauthWebViewClient. Both
 * the back key and the on-screen back button step back through WebView history first and finish
 * the activity only when there is no page to return to.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.screen.phone.launch.R;

public class OauthWebView extends Activity {

	WebView webView;

	View webLayout;
	View loadingLayout;

	public static int shareId;

	public SharedPreferences preferences = null;

	public SharedPreferences.Editor preferencesEditor = null;

	LinearLayout layout = null;

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// displayStyle 0 gives landscape and 1 gives portrait; any other value leaves the
		// orientation request unchanged.
		switch (ReaderConfig.displayStyle) {
		case 0:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}

		setContentView(R.layout.weibo_webview);

		// getExtras returns null when the intent carries no extras, so a launch without extras
		// throws here.
		String uri = getIntent().getExtras().getString("URI");
		shareId = getIntent().getExtras().getInt("ID");

		loadingLayout = findViewById(R.id.webview_loadingLayout);
		webLayout = findViewById(R.id.webview_Layout);

		webView = (WebView) findViewById(R.id.simple_webview);
		if (webView != null) {
			webView.setInitialScale(50);

			// The cache is cleared and caching disabled, so each load goes to the network rather
			// than reusing stored pages.
			webView.clearCache(true);

			WebSettings webSettings = webView.getSettings();
			webSettings
					.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);

			webView.setWebViewClient(new OauthWebViewClient(this));

			if (uri != null && !"".equals(uri)) {
				webView.loadUrl(uri);
			} else {
				new OauthRequestTask(this).execute((Void) null);
			}

		}

		Button back = (Button) findViewById(R.id.webview_back);

		back.setOnClickListener(new OauthWebViewBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous web page while one exists and consumes the key; otherwise
		// the activity finishes and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				// 退出Activity
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
