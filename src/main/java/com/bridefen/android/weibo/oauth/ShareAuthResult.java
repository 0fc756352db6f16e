package com.bridefen.android.weibo.oauth;

/**
 * The user's access token pair, as the access token endpoint returned it.
 */
public class ShareAuthResult {
	private final String token;
	private final String tokenSecret;

	public ShareAuthResult(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
