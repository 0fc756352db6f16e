/*
 * On click, shows a confirmation dialog titled with the app name. Confirming saves a bookmark for
 * the item through the popup window, and cancelling does nothing.
 */
package com.bridefen.android.reader.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bridefen.android.screen.phone.launch.R;

class BookmarkClickListener implements View.OnClickListener {
	final ControllerPopupWindow host;

	private final Context context;
	private final ItemData item;

	BookmarkClickListener(ControllerPopupWindow host, Context context, ItemData item) {
		this.host = host;
		this.context = context;
		this.item = item;
	}

	public void onClick(View v) {
		// A new dialog is built on every click, so the context must be able to show windows.
		new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.bookMark).setNegativeButton(R.string.cancel,
				new BookmarkCancelListener(this)).setPositiveButton(R.string.confirm,
				new BookmarkConfirmListener(this, context, item)).show();
	}
}
