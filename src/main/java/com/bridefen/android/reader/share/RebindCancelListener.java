/*
 * Cancel button of the rebind dialog: only cancels the dialog, leaving the stored token pair and
 * the share screen as they were.
 */
package com.bridefen.android.reader.share;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RebindCancelListener implements DialogInterface.OnClickListener {
	final WeiboShareActivity activity;
	private final AlertDialog dialog;

	RebindCancelListener(WeiboShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.cancel();
	}
}
