package com.bridefen.android.reader.share;

/**
 * The big button for launches that carry "OAUTH": the same choice as ShareClickListener, post
 * with a loaded token pair, else bind first.
 */
class OauthShareClickListener extends ShareClickListener {

	OauthShareClickListener(WeiboShareActivity activity) {
		super(activity);
	}
}
