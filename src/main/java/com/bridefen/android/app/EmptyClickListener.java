/*
 * Does nothing on click, so a dialog button using it only closes the dialog.
 */
package com.bridefen.android.app;

import android.content.DialogInterface;

/**
 * 空的处理监听器
 * 
 * 
 */
class EmptyClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
