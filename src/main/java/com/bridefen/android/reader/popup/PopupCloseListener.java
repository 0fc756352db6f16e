/*
 * Click handler that dismisses the owner's popup if it is showing and then always asks the reader
 * to show its exit dialog.
 */
package com.bridefen.android.reader.popup;

import android.view.View;

import com.bridefen.android.reader.mainfile.Reader;

class PopupCloseListener implements View.OnClickListener {
	final ControllerPopupWindow owner;

	private final Reader reader;
	
	PopupCloseListener(ControllerPopupWindow controllerPopupWindow, Reader reader) {
		owner = controllerPopupWindow;	
		this.reader = reader;
	}
	
	@Override
	public void onClick(View view) {

		if (owner.popup != null && owner.popup.isShowing()) {
			owner.popup.dismiss();
		}
		
		reader.showExitDialog();
	}
}
