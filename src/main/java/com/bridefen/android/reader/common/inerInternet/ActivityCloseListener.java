/*
 * Click handler that finishes the given PopupInternetActivity, so tapping the bound view closes
 * that screen.
 */
package com.bridefen.android.reader.common.inerInternet;

import android.view.View;

class ActivityCloseListener implements View.OnClickListener {
	ActivityCloseListener(PopupInternetActivity activity) {
		this.activity = activity;
	}

	final PopupInternetActivity activity;

	public void onClick(View v) {
		activity.finish();
	}
}
