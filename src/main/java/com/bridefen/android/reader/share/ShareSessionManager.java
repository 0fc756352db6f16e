/*
 * Process-wide holder for the current share client and its OAuth token pair. getInstance lazily
 * creates the single instance while holding the class lock. setAuthResult copies the token and
 * secret out of the result, so getToken and getTokenSecret return them until the next
 * setAuthResult call.
 */
package com.bridefen.android.reader.share;

import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.oauth.ShareAuthResult;
import com.bridefen.android.weibo.oauth.ShareClient;

public class ShareSessionManager {

	private ShareClient client;
	private ShareAuthResult authResult;
	private String tokenSecret;
	private String token;

	private static WeiboClient sdkConfig = null;
	private static ShareSessionManager instance = null;

	private ShareSessionManager() {
	}

	public static synchronized ShareSessionManager getInstance() {
		if (instance == null) {
			instance = new ShareSessionManager();
		}
		return instance;
	}

	public void setAuthResult(ShareAuthResult authResult) {
		this.authResult = authResult;
		// The result must be non-null, because its token values are read right away rather than on
		// demand.
		token = authResult.getToken();
		tokenSecret = authResult.getTokenSecret();
	}

	public void setClient(ShareClient client) {
		this.client = client;
	}

	public ShareClient getClient() {
		return this.client;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

}
