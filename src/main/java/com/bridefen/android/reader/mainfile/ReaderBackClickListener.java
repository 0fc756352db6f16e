/*
 * Handles the back button by popping the newest entry from the reader's page history, stopping the
 * element player and reopening that page with skipHistory set.
 */
package com.bridefen.android.reader.mainfile;

import android.view.View;

class ReaderBackClickListener implements View.OnClickListener
{
	final Reader	reader;

	ReaderBackClickListener(Reader reader)
	{
		this.reader = reader;
	}

	public void onClick(View v)
	{
		System.out.println("fan hui......");
		if ((this.reader.pageHistory != null) && (this.reader.pageHistory.size() > 0)) {
			this.reader.elementPlayer.stop();
			// Index of the newest entry; the size check above keeps it at zero or more.
			int i = -1 + this.reader.pageHistory.size();
			String str = (String) this.reader.pageHistory.remove(i);
			this.reader.skipHistory = true;
			this.reader.goToPage(str, false);
		}
	}
}
