/*
 * Carries the three-legged OAuth flow from request token to access token. requestToken posts the
 * consumer credentials and callback with no user token, keeping the returned token pair on a new
 * instance. getAuthorizationURL builds the user's approval link from that token. After the user
 * approves, getAccessToken posts the verifier, signed with the request token secret, and returns
 * the access pair. The calls must go in that order, since the later two read the fields
 * requestToken fills.
 */
package com.bridefen.android.weibo.oauth;

import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.WeiboException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * A request token: fetched from the request token endpoint, shown to the user on the authorize
 * page, then exchanged with the verifier for the access token.
 */
public class ShareClient {
	private final WeiboClient client;
	private final String accessTokenUrl;
	private String token;
	private String tokenSecret;

	private ShareClient(WeiboClient client, String accessTokenUrl) {
		this.client = client;
		this.accessTokenUrl = accessTokenUrl;
	}

	public static ShareClient requestToken(String requestTokenUrl, String accessTokenUrl,
			String callbackUrl, String consumerKey, String consumerSecret) throws WeiboException {
		ShareClient result = new ShareClient(new WeiboClient(consumerKey, consumerSecret),
				accessTokenUrl);
		List<NameValuePair> extra = new ArrayList<NameValuePair>();
		extra.add(new BasicNameValuePair("oauth_callback", callbackUrl));
		// With null token and secret, oauthParams omits oauth_token and signs as
		// "consumerSecret&".
		List<NameValuePair> reply = result.client.oauthRequest(requestTokenUrl, null, null, extra);
		result.token = value(reply, "oauth_token");
		result.tokenSecret = value(reply, "oauth_token_secret");
		// A reply missing either field is treated as a failure with code -1, since the flow cannot
		// continue without both.
		if (result.token == null || result.tokenSecret == null) {
			throw new WeiboException("no request token", -1);
		}
		return result;
	}

	public String getAuthorizationURL(String authorizeUrl) {
		return authorizeUrl + "?oauth_token=" + token;
	}

	public ShareAuthResult getAccessToken(String verifier) throws WeiboException {
		List<NameValuePair> extra = new ArrayList<NameValuePair>();
		extra.add(new BasicNameValuePair("oauth_verifier", verifier));
		List<NameValuePair> reply = client.oauthRequest(accessTokenUrl, token, tokenSecret, extra);
		String accessToken = value(reply, "oauth_token");
		String accessSecret = value(reply, "oauth_token_secret");
		if (accessToken == null || accessSecret == null) {
			throw new WeiboException("no access token", -1);
		}
		return new ShareAuthResult(accessToken, accessSecret);
	}

	/**
	 * Returns the value of the first pair whose name matches, or null when none does. A repeated
	 * name keeps its first value.
	 */
	static String value(List<NameValuePair> pairs, String name) {
		for (NameValuePair p : pairs) {
			if (p.getName().equals(name)) {
				return p.getValue();
			}
		}
		return null;
	}
}
