/*
 * Confirm button handler for the bookmark dialog. It saves a bookmark for the item through the
 * popup window that owns the click listener.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.DialogInterface;

class BookmarkConfirmListener implements DialogInterface.OnClickListener {
	final BookmarkClickListener host;

	private final Context context;
	private final ItemData item;

	BookmarkConfirmListener(BookmarkClickListener host, Context context, ItemData item) {
		this.host = host;
		this.context = context;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		// host.host goes through the BookmarkClickListener that created this handler to reach the
		// ControllerPopupWindow.
		host.host.saveBookmark(context, item);
	}
}
