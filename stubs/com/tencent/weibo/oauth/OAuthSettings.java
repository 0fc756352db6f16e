/*
 * Stand-in for the QQ weibo SDK's OAuth settings bean (the SDK is not served by any
 * registry). It only holds the callback, the consumer key and secret
 * and the user's token pair; the requests themselves are made by reader.share through
 * com.bridefen.android.weibo.
 */
package com.tencent.weibo.oauth;

public class OAuthSettings {
	private String callback;
	private String consumerKey;
	private String consumerSecret;
	private String token;
	private String tokenSecret;

	public OAuthSettings(String oauthCallback) {
		callback = oauthCallback;
	}

	/** Sets the consumer key. */
	public void setConsumerKey(String key) {
		consumerKey = key;
	}

	/** Sets the consumer secret. */
	public void setConsumerSecret(String secret) {
		consumerSecret = secret;
	}

	/** Sets the user's oauth token. */
	public void setToken(String oauthToken) {
		token = oauthToken;
	}

	/** Sets the user's oauth token secret. */
	public void setTokenSecret(String oauthTokenSecret) {
		tokenSecret = oauthTokenSecret;
	}

	public String getCallback() {
		return callback;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}
}
