/*
 * Runs on the UI thread and dismisses the popup reached through the gallery click listener if it
 * is showing.
 */
package com.bridefen.android.reader.popup;

class GalleryDismissRunnable implements Runnable {
	final GalleryDismissTask task;

	GalleryDismissRunnable(GalleryDismissTask task) {
		this.task = task;
	}

	public void run() {
		if (null != task.clickListener.popup.popup
				&& task.clickListener.popup.popup.isShowing()) {
			task.clickListener.popup.popup.dismiss();
		}
	}
}
