package com.bridefen.android.reader.common.inerInternet;

import android.view.View;

class ActivityCloseListener implements View.OnClickListener {
	ActivityCloseListener(PopupInternetActivity pInternetActivity) {
		activity = pInternetActivity;
	}

	final PopupInternetActivity activity;

	public void onClick(View v) {
		activity.finish();
	}
}
