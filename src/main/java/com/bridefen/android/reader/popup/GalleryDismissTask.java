/*
 * A zero-delay TimerTask from GalleryClickListener for the end tile; it posts a
 * GalleryDismissRunnable to the UI thread, since the Timer thread cannot dismiss the PopupWindow.
 */
package com.bridefen.android.reader.popup;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

class GalleryDismissTask extends TimerTask {

	private final Context context;
	final GalleryClickListener clickListener;

	GalleryDismissTask(GalleryClickListener clickListener, Context context) {
		this.clickListener = clickListener;
		this.context = context;
	}

	public void run() {
		((Activity) context).runOnUiThread(new GalleryDismissRunnable(this));
	}
}
