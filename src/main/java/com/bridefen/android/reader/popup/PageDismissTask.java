/*
 * A zero-delay TimerTask used after a page-link jump; it posts a PageDismissRunnable to the UI
 * thread, because the Timer thread cannot touch the PopupWindow directly.
 */
package com.bridefen.android.reader.popup;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

class PageDismissTask extends TimerTask {

	private final Context context;
	final GalleryClickListener clickListener;

	PageDismissTask(GalleryClickListener listener, Context context) {
		this.clickListener = listener;
		this.context = context;
	}

	public void run() {
		((Activity) context).runOnUiThread(new PageDismissRunnable(this));
	}
}
