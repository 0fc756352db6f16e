package com.bridefen.android.reader.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back, on release, closes the dialog (the rebind dialog here, the settings dialog in
 * SettingsDialogKeyListener).
 */
class RebindDialogKeyListener implements DialogInterface.OnKeyListener {
	final Activity activity;
	private final AlertDialog dialog;

	RebindDialogKeyListener(Activity activity, AlertDialog dialog) {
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
