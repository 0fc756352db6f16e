/*
 * Dismisses the controller popup reached through the task's listener, if it is still showing, on
 * the thread that runs it.
 */
package com.bridefen.android.reader.popup;

class DismissRunnable implements Runnable {
	final DismissTimerTask task;

	DismissRunnable(DismissTimerTask task) {
		this.task = task;
	}

	public void run() {
		if (null != task.listener.popup.popup
				&& task.listener.popup.popup.isShowing()) {
			task.listener.popup.popup.dismiss();
		}
	}
}
