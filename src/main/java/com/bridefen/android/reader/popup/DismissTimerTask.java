package com.bridefen.android.reader.popup;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

/**
 * Timer threads must not touch views, so dismissal is posted to the UI thread.
 */
class DismissTimerTask extends TimerTask {

	private final Context m_con;
	final ProgressChangeListener listener;

	DismissTimerTask(ProgressChangeListener listener,Context context) {
		this.listener = listener;
		this.m_con = context;
	}

	public void run() {
		((Activity) m_con).runOnUiThread(new DismissRunnable(this));
	}
}
