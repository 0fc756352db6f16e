/*
 * Timer task that runs on the timer's own thread and hands the page update to the reader's UI
 * thread.
 */
package com.bridefen.android.reader.mainfile;

import java.util.TimerTask;

class ReaderPageTimerTask extends TimerTask
{
	final Reader	reader;

	ReaderPageTimerTask(Reader reader)
	{
		this.reader = reader;
	}

	public void run()
	{
		this.reader.runOnUiThread(new ReaderPageUpdateRunnable(this));
	}
}
