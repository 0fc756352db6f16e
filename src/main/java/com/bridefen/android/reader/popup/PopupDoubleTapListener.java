package com.bridefen.android.reader.popup;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on the menu's dark overlay closes the menu, as the quit-guide button does: when
 * thumbnails were freed under low memory the current page is loaded again first.
 */
class PopupDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final ControllerPopupWindow owner;

	PopupDoubleTapListener(ControllerPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (owner.pendingShow) {
			owner.reader.jumpToPage(owner.reader.currentPage.getId());
		}
		if (owner.popup != null && owner.popup.isShowing()) {
			owner.popup.dismiss();
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
