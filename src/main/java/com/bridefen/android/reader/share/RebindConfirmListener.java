/*
 * Runs on the UI thread from the rebind dialog shown after a 401; bind then starts OauthWebView
 * for a result.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirm of the rebind dialog: forgets the refused token pair of the current service and binds
 * again.
 */
class RebindConfirmListener implements DialogInterface.OnClickListener {
	final WeiboShareActivity activity;
	private final AlertDialog dialog;

	RebindConfirmListener(WeiboShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.cancel();
		// Type 3 maps to the QQ store and 2 to Sohu; any other type maps to Sina.
		String store = WeiboShareActivity.shareType == 3 ? "token_store_qq"
				: WeiboShareActivity.shareType == 2 ? "token_store_sohu" : "token_store_sina";
		activity.getSharedPreferences(store, Activity.MODE_PRIVATE).edit().clear().commit();
		// Nulled so that a later big-button click binds again instead of posting with the refused
		// pair.
		WeiboShareActivity.token = null;
		WeiboShareActivity.tokenSecret = null;
		ShareClickListener.bind(activity);
	}
}
