/*
 * Shows the share binding page inside GroupActivitySetting's content container, where Sina and
 * Tencent weibo accounts are bound or unbound. Binding state is read from the token_store_sina and
 * token_store_qq preferences, and a store that holds both oauth_token and oauth_token_secret
 * counts as bound. A click acts on the button's label text, and refreshBindLabels, called from
 * onResume, sets the weibo_off label for a bound account. A click on that label opens
 * showUnbindConfirm, whose listeners clear the store; a click on an unbound button starts
 * OauthWebView for authorization.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.share.OauthWebView;
import com.bridefen.android.reader.share.ShareConstants;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.oauth.TokenConfig;

/**
 * 分享绑定页面
 */
public class ShareActivity extends BaseActivity{
	/**分享页面“<”返回按钮*/
	private Button backButton;
	/**标题栏“分享”字样*/
	private TextView titleView;
	/**微博分享绑定按钮*/
	private Button sinaBindButton;
	/**QQ腾讯分享绑定按钮*/
	private Button tencentBindButton;
	
	/**
	 * 初始化页面各组件
	 */
	private void initViews(){
		backButton = (Button) findViewById(R.id.head_back); 
		// The back arrow is made visible on this page; both HeadBackOnClick and the back key lead
		// to switchToSettings.
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.head_text);
		titleView.setText("分享");
		sinaBindButton = (Button) findViewById(R.id.share_bind_sina); 
		tencentBindButton = (Button) findViewById(R.id.share_bind_tencent);
		// Fills in labels and backgrounds now; onResume later calls refreshBindLabels, which
		// sets the button text again.
		updateBindButtons();
	}
	
	/**
	 * 更新分享绑定按钮的状态
	 */
	private void updateBindButtons(){
		//新浪微博
		SharedPreferences preferences = getSharedPreferences("token_store_sina", MODE_PRIVATE);
		String token = preferences.getString("oauth_token", null); 
		String tokenSecret = preferences.getString("oauth_token_secret", null);
		// Both the token and the secret must be present; a store with only one of them is treated
		// as unbound.
		if (token != null && tokenSecret != null) {
			sinaBindButton.setText(getString(R.string.weibo_binded));
			sinaBindButton.setBackgroundResource(R.drawable.share_bind3);
			// A bound button also stops being focusable here; refreshBindLabels does not change
			// focus.
			sinaBindButton.setFocusable(false);
			// The tag is set in both branches because the click handlers ignore a button whose tag
			// is not "1" (Sina) or "2" (Tencent).
			sinaBindButton.setTag("1");
		}else{
			sinaBindButton.setText(getString(R.string.weibo_bind));
			sinaBindButton.setBackgroundResource(R.drawable.share_bind1);
			sinaBindButton.setTag("1");
		}
		//qq微博
		preferences = getSharedPreferences("token_store_qq", MODE_PRIVATE);
		token = preferences.getString("oauth_token", null); 
		tokenSecret = preferences.getString("oauth_token_secret", null);
		if (token != null && tokenSecret != null) {
			tencentBindButton.setText(getString(R.string.weibo_binded));
			tencentBindButton.setBackgroundResource(R.drawable.share_bind3);
			tencentBindButton.setFocusable(false);
			tencentBindButton.setTag("2");
		}else{
			tencentBindButton.setText(getString(R.string.weibo_bind));
			tencentBindButton.setBackgroundResource(R.drawable.share_bind1);
			tencentBindButton.setTag("2");
		}
	}
	
	/**
	 * 返回设置页面
	 */
	private void switchToSettings(){
		// Tears this page down and shows SettingActivity in its place inside the group's
		// container, with an out animation on this window and an in animation on the new one.
		Window w = getWindow();
		Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.client_right_out);
		w.getDecorView().setAnimation(outAnimation);
		// The container is emptied before the new decor view is added, so only one page is shown
		// at a time.
		GroupActivitySetting.contentContainer.removeAllViews();
        Intent intent = new Intent(this, SettingActivity.class); 
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        // This requires the activity to be hosted by GroupActivitySetting; otherwise the cast of
        // getParent throws ClassCastException.
        LocalActivityManager manager = ((GroupActivitySetting) getParent()).getLocalActivityManager(); 
        manager.removeAllActivities();
        // The current id is read before SettingActivity starts, so destroyActivity at the end
        // targets the page being left rather than the new one.
        String currentId = manager.getCurrentId();
        Window window = manager.startActivity("SettingActivity", intent);
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.client_right_in);
        window.getDecorView().setAnimation(inAnimation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView()); 
        manager.destroyActivity(currentId, true);
	}
	
	/**
	 * 加载分享页面布局
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initViews();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is consumed, on release; other keys return false so the framework
		// keeps handling them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switchToSettings();
			handled = true;
		}
		return handled;
	}
	
	/** “<”后退按钮点击事件 */
	public void HeadBackOnClick(View v){
		switchToSettings();
	}
	
	/** 微博分享绑定按钮点击事件 */
	public void ShareSinaBindOnClick(View v){
		ReaderConfig.displayStyle = 1;
		// The tag check ties this handler to the Sina button set up in updateBindButtons.
		if (v.getTag().equals("1")) {
			// refreshBindLabels sets the weibo_off label only when a token pair is stored, so
			// this branch offers unbinding.
			if (sinaBindButton.getText().toString().trim().equals(getString(R.string.weibo_off))) {
				final String confirmInfo = getString(R.string.weibo_unbind_confirm);
				showUnbindConfirm(confirmInfo, 1);
			}else{
				SharedPreferences preferences = getSharedPreferences("token_store_sina", MODE_PRIVATE);
				String token = preferences.getString("oauth_token", null); 
				String tokenSecret = preferences.getString("oauth_token_secret", null);
				// Authorization starts only when the token pair is missing; if the pair is stored
				// but the label is not yet weibo_off, the click does nothing.
				if (token == null || tokenSecret == null) {
					try{
						// The static WeiboClient and TokenConfig settings and the weibo4j system
						// properties are filled from ShareConstants and string resources before
						// OauthWebView opens with ID 1 and request code 0.
						ShareConstants.load(this);
						WeiboClient.appKey = getString(R.string.weibo_sina_consumer_key);
						WeiboClient.appSecret = getString(R.string.weibo_sina_consumer_secret);
						WeiboClient.baseUrl = ShareConstants.apiBaseUrl;
						WeiboClient.searchBaseUrl = ShareConstants.apiBaseUrl;
						
						TokenConfig.callbackUrl = ShareConstants.callbackUrl;
						
						TokenConfig.requestTokenUrl = ShareConstants.requestTokenUrl;
						TokenConfig.accessTokenUrl = ShareConstants.accessTokenUrl;
						TokenConfig.authorizeUrl = ShareConstants.authorizeUrl;
						
						System.setProperty("weibo4j.oauth.consumerKey", WeiboClient.appKey);
						System.setProperty("weibo4j.oauth.consumerSecret", WeiboClient.appSecret);
						
						Intent shareIntent = new Intent(this, OauthWebView.class);
						shareIntent.putExtra("ID", 1);
						startActivityForResult(shareIntent, 0);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/** QQ微博分享绑定按钮点击事件 */
	public void ShareTencentBindOnClick(View v){
		ReaderConfig.displayStyle = 1;
		if (v.getTag().equals("2")) {
			if (tencentBindButton.getText().toString().trim().equals(getString(R.string.weibo_off))) {
				final String confirmInfo = getString(R.string.weibo_unbind_confirm);
				// Bind id 3 must match the Tencent branch of UnbindConfirmListener, just as 1
				// matches Sina above.
				showUnbindConfirm(confirmInfo, 3);
			}else{
				SharedPreferences preferences = getSharedPreferences("token_store_qq", MODE_PRIVATE);
				String token = preferences.getString("oauth_token", null); 
				String tokenSecret = preferences.getString("oauth_token_secret", null);
				if (token == null || tokenSecret == null) {
					try{
						// Unlike the Sina path, no client settings are filled in here before
						// OauthWebView starts with ID 3.
						Intent shareIntent = new Intent(this, OauthWebView.class);
						shareIntent.putExtra("ID", 3);
						startActivityForResult(shareIntent, 0);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 根据已保存的授权信息更新绑定按钮状态（已绑定时显示“解绑”）
	 */
	public void refreshBindLabels(){
		//新浪微博
		SharedPreferences preferences = getSharedPreferences("token_store_sina", MODE_PRIVATE);
		String token = preferences.getString("oauth_token", null); 
		String tokenSecret = preferences.getString("oauth_token_secret", null);
		// This uses the same token-pair rule as updateBindButtons, but a bound account gets the
		// weibo_off label, which the click handlers read to offer unbinding.
		if (token != null && tokenSecret != null) {
			sinaBindButton.setText(getString(R.string.weibo_off));
			sinaBindButton.setBackgroundResource(R.drawable.share_bind3);
		}else{
			sinaBindButton.setText(getString(R.string.weibo_bind));
			sinaBindButton.setBackgroundResource(R.drawable.share_bind1);
		}
		
		//qq微博
		preferences = getSharedPreferences("token_store_qq", MODE_PRIVATE);
		token = preferences.getString("oauth_token", null); 
		tokenSecret = preferences.getString("oauth_token_secret", null);
		if (token != null && tokenSecret != null) {
			tencentBindButton.setText(getString(R.string.weibo_off));
			tencentBindButton.setBackgroundResource(R.drawable.share_bind3);
		}else{
			tencentBindButton.setText(getString(R.string.weibo_bind));
			tencentBindButton.setBackgroundResource(R.drawable.share_bind1);
		}
	}
	
	/**
	 * 显示分享解绑提示框
	 * @param msg
	 * 		分享解绑提示信息
	 * @param bindId
	 * 		微博分享绑定id
	 */
	public void showUnbindConfirm(String msg, int bindId) {
		// The dialog is built on the parent activity, which again assumes that this page runs
		// inside an activity group.
		AlertDialog alertDialog = new AlertDialog.Builder(getParent()).create();
		alertDialog.setTitle(getString(R.string.dialog_prompt));
		alertDialog.setMessage(msg);
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);
		// The first button clears the stored tokens for bindId, the second only cancels the
		// dialog, and the key listener cancels it when the back key is released.
		alertDialog.setButton(getString(R.string.confirm), new UnbindConfirmListener(this, bindId, alertDialog));
		alertDialog.setButton2(getString(R.string.cancel),new DialogCancelListener(this, alertDialog));
		alertDialog.setOnKeyListener(new DialogKeyListener(this, alertDialog));
		alertDialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		// Refreshing on every resume lets the labels follow any change made to the token stores
		// while the page was in the background.
		refreshBindLabels();
	}
}
