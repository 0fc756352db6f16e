/*
 * Screen for composing a share post to one of three services, chosen by the intent's ID of 1, 2 or
 * 3. onCreate reads the consumer keys and the ShareConstants URLs. configureService then writes
 * the chosen service's keys and endpoints into static WeiboClient and TokenConfig fields and reads
 * the stored token pair. The screen shows a screenshot or a default image, a text box with a
 * countdown from 140 characters, and a button whose label and listener depend on the stored tokens
 * or an OAUTH flag in the intent. When a child activity returns RESULT_OK, the tokens are reloaded
 * and the button switches to sharing.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.oauth.TokenConfig;
import com.tencent.weibo.oauth.OAuthSettings;

import java.io.File;

public class WeiboShareActivity extends Activity {
	static String tag = "WeiboShareActivity";

	/**
	 * token and tokenSecret are static, so a pair loaded for one service stays visible to later
	 * instances and to other classes in the package until it is reloaded.
	 */
	static String token;

	static String tokenSecret;
	/**
	 * Holds the type 3 OAuth settings; onCreate builds it only while it is still null, so one
	 * object is kept for the process.
	 */
	public static OAuthSettings qqSettings;
	private static SharedPreferences sharedPreferences = null;

	/**
	 * content is static, so text from an earlier launch is shown again when the next intent has no
	 * CONTENT extra.
	 */
	private static String content = "";
	static EditText editText;
	static TextView remainingText;

	private static String shareTitle;

	/**
	 * Static and changed only when the intent carries ID; values 1, 2 and 3 pick the branches in
	 * the switches below.
	 */
	static int shareType = 0;
	private ImageView imageView;
	Bitmap shareImage;
	/**
	 * Compared with "true" only on launches whose intent carried the OAUTH extra.
	 */
	private static String oauthFlag = "";

	/**
	 * Query suffix chosen per service in configureService.
	 */
	private static String extraParams;
	private String sinaAppKey = null;
	private String sinaAppSecret = null;
	/**
	 * Default Sina endpoints built at construction. onCreate replaces the base, request, authorize
	 * and access URLs from ShareConstants and rebuilds the authenticate URL from the new base.
	 */
	private String sinaApiBase = "http://api.t.sina.com.cn/";
	private String sinaRequestTokenUrl = sinaApiBase + "oauth/request_token";
	private String sinaAuthorizeUrl = sinaApiBase + "oauth/authorize";
	private String sinaAuthenticateUrl = sinaApiBase + "oauth/authenticate";
	private String sinaAccessTokenUrl = sinaApiBase + "oauth/access_token";

	private String sohuAppKey = null;
	private String sohuAppSecret = null;
	/**
	 * The Sohu endpoints come from this fixed base at construction and are not replaced in
	 * onCreate.
	 */
	private String sohuApiBase = "http://api.t.sohu.com/";
	private String sohuRequestTokenUrl = sohuApiBase + "oauth/request_token";
	private String sohuAuthorizeUrl = sohuApiBase + "oauth/authorize";
	private String sohuAuthenticateUrl = sohuApiBase + "oauth/authenticate";
	private String sohuAccessTokenUrl = sohuApiBase + "oauth/access_token";

	/**
	 * remainingWords starts at maxLength and is set in onCreate to 140 minus the text length; for
	 * example, 30 characters of content leave 110.
	 */
	final int maxLength = 140;
	public String shareText;
	int remainingWords = maxLength;

	/**
	 * Reloads the token pair for the current static shareType. For any type other than 1, 2 or 3
	 * no store is chosen and the previous token values stay.
	 */
	public void loadTokens() {

		// This local variable hides the static sharedPreferences field, which this method leaves
		// untouched.
		SharedPreferences sharedPreferences = null;
		switch (shareType) {
		case 1:
			sharedPreferences = getSharedPreferences("token_store_sina",
					Activity.MODE_PRIVATE);
			break;
		case 2:
			sharedPreferences = getSharedPreferences("token_store_sohu",
					Activity.MODE_PRIVATE);
			break;
		case 3:
			sharedPreferences = getSharedPreferences("token_store_qq",
					Activity.MODE_PRIVATE);
			break;
		}
		if (sharedPreferences != null) {
			token = sharedPreferences.getString("oauth_token", null);
			tokenSecret = sharedPreferences.getString("oauth_token_secret",
					null);
		}
	}

	/**
	 * Rewrites static consumer key, secret and endpoint fields shared through WeiboClient and
	 * TokenConfig, so the service configured last applies to every later reader of those fields.
	 * It also reads that service's token pair and sets the screen title.
	 */
	public void configureService(int shareType) {
		switch (shareType) {
		case 1: // sina
			WeiboClient.appKey = sinaAppKey; // consumer key
			WeiboClient.appSecret = sinaAppSecret; // consumer secret
			WeiboClient.baseUrl = sinaApiBase; // api base
			WeiboClient.searchBaseUrl = sinaApiBase; // api base
			TokenConfig.accessTokenUrl = sinaAccessTokenUrl; // access token url
			TokenConfig.requestTokenUrl = sinaRequestTokenUrl; // request token url
			TokenConfig.authorizeUrl = sinaAuthorizeUrl; // authorize url
			TokenConfig.authenticateUrl = sinaAuthenticateUrl; // authenticate url
			extraParams = "&display=mobile";
			sharedPreferences = getSharedPreferences("token_store_sina",
					Activity.MODE_PRIVATE);
			token = sharedPreferences.getString("oauth_token", null);
			tokenSecret = sharedPreferences.getString("oauth_token_secret",
					null);
			shareTitle = getString(R.string.weibo_sina_share);
			break;
		case 2: // sohu
			WeiboClient.appKey = sohuAppKey; // consumer key
			WeiboClient.appSecret = sohuAppSecret; // consumer secret
			WeiboClient.baseUrl = sohuApiBase; // api base
			WeiboClient.searchBaseUrl = sohuApiBase; // api base
			TokenConfig.accessTokenUrl = sohuAccessTokenUrl; // access token url
			TokenConfig.requestTokenUrl = sohuRequestTokenUrl; // request token url
			TokenConfig.authorizeUrl = sohuAuthorizeUrl; // authorize url
			TokenConfig.authenticateUrl = sohuAuthenticateUrl; // authenticate url
			extraParams = "&hd=default&clientType=phone";
			sharedPreferences = getSharedPreferences("token_store_sohu",
					Activity.MODE_PRIVATE);
			token = sharedPreferences.getString("oauth_token", null);
			tokenSecret = sharedPreferences.getString("oauth_token_secret",
					null);
			shareTitle = getString(R.string.weibo_sohu_share);
			break;
		// Type 3 sets the QQ consumer pair; TokenConfig stays as an earlier call set it.
		case 3: // qq
			OauthRequestTask.qqSettings(this);
			WeiboClient.appKey = getString(R.string.weibo_qq_consumer_key);
			WeiboClient.appSecret = getString(R.string.weibo_qq_consumer_secret);
			sharedPreferences = getSharedPreferences("token_store_qq",
					Activity.MODE_PRIVATE);
			token = sharedPreferences.getString("oauth_token", null);
			tokenSecret = sharedPreferences.getString("oauth_token_secret",
					null);
			shareTitle = getString(R.string.weibo_qq_share);
			// Stored values are copied into qqSettings only when present, so a missing token or
			// secret leaves what qqSettings already held.
			if (token != null) {
				qqSettings.setToken(token);
			}
			if (tokenSecret != null) {
				qqSettings.setTokenSecret(tokenSecret);
			}
			break;
		// finish does not stop this method; an unknown type still reaches the setProperty calls
		// below with whatever appKey and appSecret were set before.
		default:
			finish();
			break;
		}

		// Publishes the current consumer pair as system properties under the weibo4j.oauth keys.
		System.setProperty("weibo4j.oauth.consumerKey",
				WeiboClient.appKey);
		System.setProperty("weibo4j.oauth.consumerSecret",
				WeiboClient.appSecret);
	}

	/**
	 * Shows the message followed by a comma and the rebind tip; the confirm, cancel and key
	 * listeners each receive this activity and the dialog.
	 */
	public void showRebindDialog(String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(this.getString(R.string.dialog_prompt));
		dialog.setMessage(message + "," + this.getString(R.string.weibo_rebind_tip));
		dialog.setIcon(android.R.drawable.ic_dialog_info);

		dialog.setButton(this.getString(R.string.confirm), new RebindConfirmListener(this, dialog));
		dialog.setButton2(this.getString(R.string.cancel), new RebindCancelListener(this, dialog));
		dialog.setOnKeyListener(new RebindDialogKeyListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, whatever the request code. It marks the account as bound and
		// reloads the tokens; types 1, 2 and 3 then get the same submit style, while other types
		// keep the current button.
		switch (resultCode) {
		case RESULT_OK:
			TextView bindText = (TextView) findViewById(R.id.Bind);
			Button button = (Button) findViewById(R.id.weibo_share);
			bindText.setText(this.getString(R.string.weibo_binded_weibo));
			loadTokens();
			switch (shareType) {
			case 1:
				button.setBackgroundResource(R.drawable.submit);
				button.setText(this.getString(R.string.weibo_share));
				break;
			case 2:
				button.setBackgroundResource(R.drawable.submit);
				button.setText(this.getString(R.string.weibo_share));
				break;
			case 3:
				button.setBackgroundResource(R.drawable.submit);
				button.setText(this.getString(R.string.weibo_share));
				break;
			}
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sinaAppKey = this.getString(R.string.weibo_sina_consumer_key);
		sinaAppSecret = this.getString(R.string.weibo_sina_consumer_secret);
		sohuAppKey = this.getString(R.string.weibo_sohu_consumer_key);
		sohuAppSecret = this.getString(R.string.weibo_sohu_consumer_secret);
		// ShareConstants has to load before configureService runs below, because that method
		// copies these Sina URL fields into TokenConfig.
		ShareConstants.load(this);
		sinaApiBase = ShareConstants.apiBaseUrl;
		sinaRequestTokenUrl = ShareConstants.requestTokenUrl;
		sinaAuthorizeUrl = ShareConstants.authorizeUrl;
		// Rebuilt from the loaded base: a base B gives B followed by oauth/authenticate.
		sinaAuthenticateUrl = sinaApiBase + "oauth/authenticate";
		sinaAccessTokenUrl = ShareConstants.accessTokenUrl;

		// 设置窗口效果
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// displayStyle 0 requests landscape and 1 portrait; any other value leaves the orientation
		// unchanged. requestWindowFeature above still precedes setContentView.
		switch (ReaderConfig.displayStyle) {
		case 0:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}

		// isOauth records only that the OAUTH key was present; the key's value goes to oauthFlag.
		boolean isOauth = false;
		Bundle bundle = getIntent().getExtras();
		// Without extras, configureService is skipped and shareType, content and oauthFlag keep
		// the static values of earlier launches.
		if (bundle != null) {
			if (bundle.containsKey("ID")) {
				shareType = bundle.getInt("ID");
				configureService(shareType);
			}
			if (bundle.containsKey("CONTENT")) {
				content = bundle.getString("CONTENT");
			}
			if (bundle.containsKey("OAUTH")) {
				oauthFlag = bundle.getString("OAUTH");
				isOauth = true;
			}
		}
		setContentView(R.layout.weibo_share_text);
		// The type 3 settings are created once per process and reused afterwards.
		if (shareType == 3 && qqSettings == null) {
			qqSettings = new OAuthSettings(
					"QWeibo4android://WeiboShareActivity");
			qqSettings.setConsumerKey(this
					.getString(R.string.weibo_qq_consumer_key));
			qqSettings.setConsumerSecret(this
					.getString(R.string.weibo_qq_consumer_secret));
		}

		// The screenshot file under BookOpener.shotsDir is preferred; when it is absent, the
		// default icon is shown.
		File pngFile = new File(BookOpener.shotsDir + "shots");
		if (pngFile.exists()) {
			shareImage = BitmapFactory.decodeFile(BookOpener.shotsDir + "shots");
		} else {
			shareImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.defaulticon);
		}
		imageView = (ImageView) findViewById(R.id.weibo_share_image);
		imageView.setImageBitmap(shareImage);
		remainingText = (TextView) findViewById(R.id.text_remain);
		editText = (EditText) findViewById(R.id.edit_text);
		editText.setText(content);
		remainingWords = maxLength - editText.getText().length();
		String remainingFormat = WeiboShareActivity.this
				.getString(R.string.weibo_remaining_number_words);
		remainingText.setText(String.format(remainingFormat, remainingWords));
		// The watcher receives this activity and the same format string used for the initial
		// count.
		editText.addTextChangedListener(new ShareTextWatcher(this,
				remainingFormat));

		final Button button = (Button) findViewById(R.id.weibo_share);
		Button backButton = (Button) findViewById(R.id.weibo_back);
		backButton.setOnClickListener(new ShareBackClickListener(this));
		final TextView bindText = (TextView) findViewById(R.id.Bind);
		TextView titleText = (TextView) findViewById(R.id.weibo_title);
		titleText.setText(shareTitle);
		// Without OAUTH, the bound state comes from the stored token pair and clicks go to
		// ShareClickListener. With OAUTH, only the flag value "true" counts as bound, and clicks
		// go to OauthShareClickListener.
		if (!isOauth) {
			if (token != null && tokenSecret != null) {
				bindText.setText(this.getString(R.string.weibo_binded_weibo));
				// Types 1, 2 and 3 get identical submit styling; any other type keeps the button
				// as the layout defines it.
				switch (shareType) {
				case 1:
					button.setBackgroundResource(R.drawable.submit);
					button.setText(this.getString(R.string.weibo_share));
					break;
				case 2:
					button.setBackgroundResource(R.drawable.submit);
					button.setText(this.getString(R.string.weibo_share));
					break;
				case 3:
					button.setBackgroundResource(R.drawable.submit);
					button.setText(this.getString(R.string.weibo_share));
					break;
				}
			} else {
				bindText
						.setText(this.getString(R.string.weibo_unbinded_weibo));
				button.setBackgroundResource(R.drawable.land);
				button.setText(this.getString(R.string.weibo_login_and_bind));
			}
			button.setOnClickListener(new ShareClickListener(this));
		} else {
			// isOauth is already true in this branch, so only oauthFlag decides the label.
			if (oauthFlag.equals("true") && isOauth) {
				bindText
						.setText(this.getString(R.string.weibo_binded_weibo));
				switch (shareType) {
				case 1:
					button.setBackgroundResource(R.drawable.submit);
					button.setText(this.getString(R.string.weibo_share));
					break;
				case 2:
					button.setBackgroundResource(R.drawable.submit);
					button.setText(this.getString(R.string.weibo_share));
					break;
				case 3:
					button.setBackgroundResource(R.drawable.submit);
					button.setText(this.getString(R.string.weibo_share));
					break;
				}
			} else {
				bindText
						.setText(this.getString(R.string.weibo_unbinded_weibo));
				button.setBackgroundResource(R.drawable.land);
				button.setText(this.getString(R.string.weibo_login_and_bind));
			}
			button.setOnClickListener(new OauthShareClickListener(this));
		}
	}

}
