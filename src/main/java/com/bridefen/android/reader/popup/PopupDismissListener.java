/*
 * Click handler: if the owner's popup is showing, it stamps closeTime, dismisses the popup and
 * clears it, then calls onHide in every case.
 */
package com.bridefen.android.reader.popup;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final ImagePopup owner;
	PopupDismissListener(ImagePopup owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if (owner.popup != null && owner.popup.isShowing()) {
			owner.closeTime = System.currentTimeMillis();
			owner.popup.dismiss();
			owner.popup = null;
		}
		owner.onHide();
	}
}
