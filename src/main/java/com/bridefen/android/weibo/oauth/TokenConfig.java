package com.bridefen.android.weibo.oauth;

/**
 * OAuth endpoints of the weibo service set up last (request token, authorize page, access token)
 * and the callback the authorize page redirects to.
 */
public class TokenConfig {
	public static String requestTokenUrl;
	public static String authorizeUrl;
	public static String authenticateUrl;
	public static String accessTokenUrl;
	public static String callbackUrl = "weibo4android://OauthWebView";
}
