/*
 * Handles the download-finish broadcast for DownActivity: it stops the poller, refreshes or builds
 * the list, and restarts the download service and poller.
 */
package com.bridefen.android.screen.phone.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridefen.android.mywigdet.MyApplication;

import java.util.List;

class DownloadReceiver extends BroadcastReceiver {
    final DownActivity activity;

    DownloadReceiver(DownActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.downloadFinishAction.equals(intent.getAction())) {
            // Clearing the thread reference lets the restart below create a new poller.
            MyApplication.pollerEnabled = false;
            MyApplication.pollerThread = null;

            // A non-null adapter means the list exists. Its items are swapped for the manager's
            // current tasks, and the service is started again so onStart can launch another
            // download thread if none runs. Polling then resumes.
            if (activity.adapter != null) {
                List<DownloadTask> tasks = DownloadTaskManager
                        .getInstance(MyApplication.appContext).getTasks();
                activity.adapter.setItems(tasks);
                activity.adapter.notifyDataSetChanged();

                MyApplication.downloadServiceIntent = new Intent(activity, DownloadService.class);
                MyApplication.downloadServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startService(MyApplication.downloadServiceIntent);

                MyApplication.pollerEnabled = true;
                if (MyApplication.pollerThread == null) {
                    MyApplication.pollerThread = new Thread(activity.refreshTask);
                    MyApplication.pollerThread.start();
                }
            } else {
                activity.loadList();
            }
        }
    }
}
