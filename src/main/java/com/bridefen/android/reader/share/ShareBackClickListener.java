/*
 * Back button of the share screen: finishes the activity without posting or touching any token.
 */
package com.bridefen.android.reader.share;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	ShareBackClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
