/*
 * Cancel button handler for the bookmark confirmation dialog. It does nothing, and the dialog
 * closes by itself.
 */
package com.bridefen.android.reader.popup;

import android.content.DialogInterface;

class BookmarkCancelListener implements DialogInterface.OnClickListener {
	final BookmarkClickListener host;

	BookmarkCancelListener(BookmarkClickListener host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
