package com.bridefen.android.reader.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Confirm of the unbind dialog: clears the store of the service (1 Sina, 3 QQ) and the web
 * cookies, then relabels the buttons.
 */
class SettingsConfirmListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	private final int type;
	private final AlertDialog dialog;

	SettingsConfirmListener(SettingsActivity activity, int type, AlertDialog dialog) {
		this.activity = activity;
		this.type = type;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		if (type != 1 && type != 3) {
			return;
		}
		activity.getSharedPreferences(type == 1 ? "token_store_sina" : "token_store_qq",
				Activity.MODE_PRIVATE).edit().clear().commit();
		dialog.cancel();
		CookieSyncManager.createInstance(activity);
		CookieManager.getInstance().removeAllCookie();
		activity.refreshBindButtons();
	}
}
