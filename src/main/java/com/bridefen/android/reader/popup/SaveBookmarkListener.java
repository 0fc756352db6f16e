/*
 * Saves a bookmark for the item straight away through the popup window, with no confirmation
 * dialog.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;

class SaveBookmarkListener implements View.OnClickListener {
	final ControllerPopupWindow host;

	private final Context context;
	private final ItemData item;

	SaveBookmarkListener(ControllerPopupWindow host, Context context, ItemData item) {
		this.host = host;
		this.context = context;
		this.item = item;
	}

	public void onClick(View v) {
		host.saveBookmark(context, item);
	}
}
