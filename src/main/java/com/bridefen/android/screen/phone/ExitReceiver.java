/*
 * Answers any broadcast it receives by asking the activity to show the exit confirmation dialog.
 * BaseActivity registers it for the exit action while resumed.
 */
package com.bridefen.android.screen.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 退出广播接收者 */
class ExitReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    ExitReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.showMessageDialog("确定退出？");
    }
}
