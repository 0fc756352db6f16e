/*
 * Broadcast receiver whose onReceive does nothing, so a broadcast it gets has no effect. It keeps
 * the activity it was built with.
 */
package com.bridefen.android.screen.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 空的广播接收者 */
class NoopReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    NoopReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
