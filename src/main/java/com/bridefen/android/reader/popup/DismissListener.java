package com.bridefen.android.reader.popup;

import android.view.View;

class DismissListener implements View.OnClickListener {
	final BasePopup owner;

	DismissListener(BasePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.popup != null) {
			if (owner.popup.isShowing()) {
				// closeTime is recorded before dismiss(), and onHide() runs after the popup is
				// gone.
				owner.closeTime = System.currentTimeMillis();
				owner.popup.dismiss();
				owner.onHide();
			}
		}
	}
}
