package com.bridefen.android.weibo;

import java.io.IOException;

/**
 * A share service request that failed: statusCode is the HTTP status (401 when the service no
 * longer accepts the token pair), or -1 when the service could not be reached.
 */
public class WeiboException extends IOException {
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
