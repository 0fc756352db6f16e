package com.bridefen.android.reader.share;

import android.content.Context;

import com.bridefen.android.screen.phone.launch.R;

/**
 * Endpoints of the share services, read from the settings share_sina_base and share_qq_base by
 * load: the Sina ones that ShareActivity and WeiboShareActivity hand to TokenConfig, and the QQ
 * ones (with qqPostUrl for a status with a picture).
 */
public class ShareConstants {
	public static String apiBaseUrl;
	public static String callbackUrl = "weibo4android://OauthWebView";
	public static String requestTokenUrl;
	public static String accessTokenUrl;
	public static String authorizeUrl;

	static String qqRequestTokenUrl;
	static String qqAuthorizeUrl;
	static String qqAccessTokenUrl;
	static String qqPostUrl;

	public static void load(Context context) {
		apiBaseUrl = context.getString(R.string.share_sina_base);
		requestTokenUrl = apiBaseUrl + "oauth/request_token";
		accessTokenUrl = apiBaseUrl + "oauth/access_token";
		authorizeUrl = apiBaseUrl + "oauth/authorize";
		String qqBase = context.getString(R.string.share_qq_base);
		qqRequestTokenUrl = qqBase + "oauth/request_token";
		qqAuthorizeUrl = qqBase + "oauth/authorize";
		qqAccessTokenUrl = qqBase + "oauth/access_token";
		qqPostUrl = qqBase + "t/add_pic";
	}
}
