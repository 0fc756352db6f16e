/*
 * Dialog button listener that ignores the click; the reader reference it keeps is never read.
 */
package com.bridefen.android.reader.mainfile;

import android.content.DialogInterface;

class ReaderNoopDialogListener implements DialogInterface.OnClickListener
{
	final Reader	reader;

	ReaderNoopDialogListener(Reader reader)
	{
		this.reader = reader;
	}

	public void onClick(DialogInterface dialog,
	        int which)
	{

	}
}
