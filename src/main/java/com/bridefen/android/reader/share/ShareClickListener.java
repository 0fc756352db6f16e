package com.bridefen.android.reader.share;

import android.content.Intent;
import android.view.View;

/**
 * The big button of WeiboShareActivity: posts when a token pair is loaded, else binds the account
 * through OauthWebView (onActivityResult then switches to share mode).
 */
class ShareClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	ShareClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	static void bind(WeiboShareActivity activity) {
		Intent intent = new Intent(activity, OauthWebView.class);
		intent.putExtra("ID", WeiboShareActivity.shareType);
		activity.startActivityForResult(intent, 0);
	}

	public void onClick(View v) {
		if (WeiboShareActivity.token != null && WeiboShareActivity.tokenSecret != null) {
			new ProgressTask(activity).execute((Void) null);
		} else {
			bind(activity);
		}
	}
}
