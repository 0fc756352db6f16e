/*
 * Dialog button listener that closes the reader through exitReader, whichever button index it
 * receives.
 */
package com.bridefen.android.reader.mainfile;

import android.content.DialogInterface;

class ReaderDialogOkListener implements DialogInterface.OnClickListener
{

	final Reader	reader;

	ReaderDialogOkListener(Reader reader)
	{
		this.reader = reader;
	}

	public void onClick(DialogInterface dialog,
	        int which)
	{
		reader.exitReader();

	}

}
