/*
 * Shows a full-screen web page whose URL arrives in the "fileName" intent extra. onCreate hides
 * the title and status bar, locks orientation from ReaderConfig.displayStyle, wires the back image
 * button to ActivityCloseListener, turns on zoom and JavaScript, and installs
 * InternetWebViewClient so that followed links stay in the same WebView. Only then is the URL
 * loaded. The hardware back key also finishes the activity.
 */
package com.bridefen.android.reader.common.inerInternet;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.screen.phone.launch.R;

public class PopupInternetActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题文本
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
		this.setContentView(R.layout.internet);
		
		 String url=this.getIntent().getStringExtra("fileName");  
	
		// Only styles 0 (landscape) and 1 (portrait) lock the orientation; any other value leaves
		// the system default.
		switch (ReaderConfig.displayStyle) {
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
		Log.v("PopupInternetActivity","PopupInternetActivity");
		ImageButton imgButton = (ImageButton)findViewById(R.id.back0);
		imgButton.setOnClickListener(new ActivityCloseListener(this));
		WebView webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
	    webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(100);
		// Set before loadUrl so that links followed from the first page load back into this same
		// WebView.
		webView.setWebViewClient(new InternetWebViewClient(this,webView));
		webView.loadUrl(url);
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the page; Home and the left and right D-pad keys are swallowed by returning
		// true; all other keys go to the superclass handler.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_HOME:

			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:

			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;

		}
		return result;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
}
