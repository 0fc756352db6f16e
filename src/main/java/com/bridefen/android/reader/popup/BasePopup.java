/*
 * Holds a popup window with its context and open and close times, and handles the back key by
 * dismissing that popup if one exists and consuming the key; onHide is an empty hook and other
 * keys pass through.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup implements 
View.OnKeyListener {

	protected Context context;
	protected PopupWindow popup = null;
	public View.OnClickListener clickListener = new DismissListener(this);
	protected long closeTime;
	protected long openTime;
   
	public void onHide() {

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (popup != null) {
				popup.dismiss();
			}

			return true;
		}

		return false;
	}

}
