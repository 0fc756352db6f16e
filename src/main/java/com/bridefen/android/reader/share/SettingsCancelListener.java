/*
 * Cancel button of the settings unbind dialog: only cancels the dialog, so the stored token pair
 * and the bind buttons stay as they are.
 */
package com.bridefen.android.reader.share;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	private final AlertDialog dialog;

	SettingsCancelListener(SettingsActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.cancel();
	}
}
