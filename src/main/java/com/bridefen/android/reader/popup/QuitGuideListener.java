/*
 * Click handler that closes the owner's popup if it is showing. When a thumbnail was reloaded
 * under low memory and pendingShow is set, it first makes the reader jump to its current page.
 */
package com.bridefen.android.reader.popup;

import android.view.View;

import com.bridefen.android.reader.mainfile.Reader;

class QuitGuideListener implements View.OnClickListener {
	final ControllerPopupWindow owner;

	private final Reader reader;
	
	QuitGuideListener(ControllerPopupWindow controllerPopupWindow, Reader reader) {
		owner = controllerPopupWindow;	
		this.reader = reader;
	}
	
	@Override
	public void onClick(View view) {
		
		if (owner.pendingShow) {
			reader.jumpToPage(reader.currentPage.getId());
		}
		
		if (owner.popup != null && owner.popup.isShowing()) {
			owner.popup.dismiss();
		}
	}
}
