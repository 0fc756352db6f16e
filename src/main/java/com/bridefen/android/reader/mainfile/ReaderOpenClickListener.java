/*
 * On a click, creates a ControllerPopupWindow from the reader, the reader's static current layout
 * and the reader's book info.
 */
package com.bridefen.android.reader.mainfile;

import android.view.View;

import com.bridefen.android.reader.popup.ControllerPopupWindow;

class ReaderOpenClickListener implements View.OnClickListener
{
	final Reader	reader;

	ReaderOpenClickListener(Reader reader)
	{
		this.reader = reader;
	}

	public void onClick(View view)
	{
		new ControllerPopupWindow(this.reader, Reader.currentLayout, this.reader.bookInfo);
	}
}
