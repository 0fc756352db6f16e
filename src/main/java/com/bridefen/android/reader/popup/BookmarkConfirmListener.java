package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.DialogInterface;

class BookmarkConfirmListener implements DialogInterface.OnClickListener {
	final BookmarkClickListener host;

	private final Context cntxt;
	private final ItemData dp;

	BookmarkConfirmListener(BookmarkClickListener host, Context cntxt, ItemData dp) {
		this.host = host;
		this.cntxt = cntxt;
		this.dp = dp;
	}

	public void onClick(DialogInterface dialog, int which) {
		// host.host reaches the ControllerPopupWindow through the BookmarkClickListener that built
		// this dialog.
		host.host.saveBookmark(cntxt, dp);
	}
}
