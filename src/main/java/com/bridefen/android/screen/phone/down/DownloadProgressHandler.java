/*
 * Routes messages to the download screen: arg1 of 1 asks DownActivity to refresh the task whose id
 * is in arg2, and any other arg1 is ignored.
 */
package com.bridefen.android.screen.phone.down;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {
    final DownActivity activity;

    DownloadProgressHandler(DownActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            // progress update for the task id in arg2
            case 1:
                activity.updateTaskById(msg.arg2);
                break;
            default:
                break;
        }
    }
}
