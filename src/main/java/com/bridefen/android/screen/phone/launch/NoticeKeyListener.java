/*
 * Back handler for the notice dialog. Only the ACTION_DOWN of back acts, so one press acts once:
 * it dismisses the dialog, opens MainActivity with 0, and returns true to consume the key.
 */
package com.bridefen.android.screen.phone.launch;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoticeKeyListener implements DialogInterface.OnKeyListener {

	final BrideFenPhoneActivity activity;
	
	NoticeKeyListener(BrideFenPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(dialog != null) {
				dialog.dismiss();
			}
			activity.openMainActivity(0);
			return true;
		}else
			return false;
	}
}
