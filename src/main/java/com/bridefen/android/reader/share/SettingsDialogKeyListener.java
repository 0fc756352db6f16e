package com.bridefen.android.reader.share;

import android.app.AlertDialog;

/**
 * Back, on release, closes the settings dialog, as RebindDialogKeyListener does.
 */
class SettingsDialogKeyListener extends RebindDialogKeyListener {

	SettingsDialogKeyListener(SettingsActivity activity, AlertDialog dialog) {
		super(activity, dialog);
	}
}
