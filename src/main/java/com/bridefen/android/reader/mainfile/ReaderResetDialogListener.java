/*
 * Dialog listener that shuts the reader down. It stamps the page end time before reporting page
 * play, then reports and clears pending stats and deletes temporary files. It stops both players,
 * resets the selected page and the bitmap cache, saves the current index as the book's default
 * mark and exits.
 */
package com.bridefen.android.reader.mainfile;

import android.content.DialogInterface;

import com.bridefen.android.database.DBAccess;
import com.bridefen.android.reader.common.BitmapManager;

class ReaderResetDialogListener implements DialogInterface.OnClickListener
{

	final Reader	reader;

	ReaderResetDialogListener(Reader reader)
	{
		this.reader = reader;
	}

	public void onClick(DialogInterface dialog,
	        int which)
	{
		this.reader.pageEndTime = System.currentTimeMillis();
		this.reader.reportPagePlay();
		this.reader.reportPendingStats();
		this.reader.clearPendingStats();
		this.reader.deleteTempFiles();
		Reader.mediaController.stop();
		this.reader.elementPlayer.stop();
		Reader.selectedPage = 0;
		BitmapManager.getInstance().clear();
		DBAccess dbAccess = new DBAccess(this.reader);
		dbAccess.updateDefaultMark(this.reader.bookName, this.reader.currentIndex);
		dbAccess.close();
		this.reader.exitReader();
	}
}
