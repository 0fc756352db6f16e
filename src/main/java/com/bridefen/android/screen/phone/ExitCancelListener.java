/*
 * Sends both the dialog's cancel button and a dialog cancel, such as Back, to the activity's
 * onCancelExit hook. The button path dismisses the dialog first.
 */
package com.bridefen.android.screen.phone;

import android.content.DialogInterface;

/** 退出取消监听器 */
class ExitCancelListener implements android.content.DialogInterface.OnClickListener,
		android.content.DialogInterface.OnCancelListener
{
	final BaseActivity activity;

	ExitCancelListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (null != dialog)
		{
			dialog.dismiss();
		}
		activity.onCancelExit();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Back closes the dialog as its cancel button does.
		activity.onCancelExit();
	}
}
