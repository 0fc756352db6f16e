/*
 * Background loop that runs every 500 ms while polling is enabled and tasks remain. Each cycle it
 * sends handler one message per task, with arg1 = 1 and arg2 = the task id. On exit it clears
 * MyApplication.pollerThread so a new poller may start.
 */
package com.bridefen.android.screen.phone.down;

import android.os.Message;
import android.util.Log;

import com.bridefen.android.mywigdet.MyApplication;

import java.util.List;

class DownloadPoller implements Runnable {
    final DownActivity activity;

    DownloadPoller(DownActivity activity) {
        this.activity = activity;
    }

    public void run() {
        DownloadTaskManager tm = DownloadTaskManager
                .getInstance(MyApplication.appContext);
        while (MyApplication.pollerEnabled && tm.getTasks().size() > 0) {
            try {
                Log.d("DownloadActivity",
                        String.format("%d", tm.getTasks().size()));

                Thread.sleep(500);
                if (!Thread.currentThread().isInterrupted()) {
                    for (DownloadTask t : (List<DownloadTask>) tm.getTasks()) {
                        // Checked per task, so disabling polling stops a cycle midway.
                        if (!MyApplication.pollerEnabled)
                            break;
                        Message msg = activity.handler.obtainMessage();
                        msg.arg1 = 1;
                        msg.arg2 = t.getId();
                        activity.handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Errors, including an interrupted sleep, are only logged; the loop goes on until
                // its condition fails.
                Log.v("DownloadActivity", ">>> >>> run error ...");
            }
        }
        MyApplication.pollerThread = null;
    }
}
