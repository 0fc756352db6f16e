/*
 * Dismisses the exit dialog when one is given, then calls the activity's onConfirmExit, which in
 * the base class exits the whole app.
 */
package com.bridefen.android.screen.phone;

import android.content.DialogInterface;

/** 退出确认监听器 */
class ExitConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final BaseActivity activity;

	ExitConfirmListener(BaseActivity activity)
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
		activity.onConfirmExit();
	}
}
