/*
 * Shows a help web page inside GroupActivitySetting. onCreate finds the views, configures the
 * WebView and hands the page URL to a UrlLoadThread. The header progress bar is shown from the
 * start, and the chrome client and the view client both receive this activity. Back returns to
 * SettingActivity with the same container swap as the other setting screens.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 帮助
 *
 */
public class HelpActivity extends BaseActivity {
	
	private Button backButton;
	private TextView titleText;
	
	/**
	 * Package-visible, so the helper classes given this activity can reach them.
	 */
	ProgressBar progressBar;
	WebView webView;
	
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.head_back);
		backButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar)this.findViewById(R.id.head_bar);
		// Visible from the start; nothing in this class hides it.
		progressBar.setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.head_text);
		titleText.setText("帮助");
		
		webView = (WebView)
				this.findViewById(R.id.help_Web);

	}
	
	/**
	 * Needs a GroupActivitySetting parent with contentContainer set. It slides right back to
	 * SettingActivity and destroys the id read before the start as its last step.
	 */
	private void returnToSettings() {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.client_right_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(HelpActivity.this,SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("SettingActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.client_right_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
	}
	
	public void HeadBackOnClick(View view) {
		returnToSettings();
	}
	
	public void loadHelpPage() {

		// JavaScript, wide viewport and built-in zoom are set before the clients are attached and
		// before loading, so the first page already uses them.
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = webView.getSettings();      
        webSettings.setUseWideViewPort(true);  
        webSettings.setJavaScriptEnabled(true);  
        webSettings.setBuiltInZoomControls(true);  

        webView.setWebChromeClient(new HelpChromeClient(this));
        webView.setWebViewClient(new HelpWebViewClient(this));
        
		String http_pre = getString(R.string.http_prefix);
		String channel = getString(R.string.channel_code);
		
		// The URL is the http_prefix string, then the helpWeb string, then the channel_code
		// string, joined with no separator.
		String helpWeb = http_pre+getString(R.string.helpWeb)+channel;

        loadUrlInView(webView, helpWeb);
        
	}

    /**
     * Loading starts on a separate thread with the target view and URL, so this method returns at
     * once.
     */
    public void loadUrlInView(WebView view,String url) {
    	new UrlLoadThread(HelpActivity.this,view,url).start();
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// initViews must run first because loadHelpPage reads webView, which initViews assigns.
		initViews();
		
		loadHelpPage();
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			returnToSettings();
			return true;
		}else
			return false;
	}

}
