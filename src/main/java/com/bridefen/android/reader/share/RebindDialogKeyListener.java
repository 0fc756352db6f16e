package com.bridefen.android.reader.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back, on release, closes the dialog.
 */
class RebindDialogKeyListener implements DialogInterface.OnKeyListener {
	final WeiboShareActivity activity;
	private final AlertDialog dialog;

	RebindDialogKeyListener(WeiboShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.cancel();
			return true;
		}
		return false;
	}
}
