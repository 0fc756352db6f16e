/*
 * Confirm handler for the notice dialog: it dismisses the dialog when one is given, then opens
 * MainActivity with showFrom 0.
 */
package com.bridefen.android.screen.phone.launch;

import android.content.DialogInterface;

class NoticeConfirmListener implements DialogInterface.OnClickListener {

	final BrideFenPhoneActivity activity;
	
	NoticeConfirmListener(BrideFenPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int button) {
		if(dialog != null)
			dialog.dismiss();
		activity.openMainActivity(0);
	}
}
