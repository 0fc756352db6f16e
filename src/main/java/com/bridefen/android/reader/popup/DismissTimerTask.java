package com.bridefen.android.reader.popup;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {

	private final Context context;
	final ProgressChangeListener listener;

	/**
	 * The context must be an Activity, because run() casts it to post work to the UI thread.
	 */
	DismissTimerTask(ProgressChangeListener listener,Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Timer runs this on a background thread, and the PopupWindow must be dismissed on the UI
	 * thread, so the work is posted there as a DismissRunnable.
	 */
	public void run() {
		((Activity) context).runOnUiThread(new DismissRunnable(this));
	}
}
