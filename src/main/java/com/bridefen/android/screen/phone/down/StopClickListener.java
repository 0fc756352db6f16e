/*
 * Toggles one row's download between running and paused, choosing the action from the holder's
 * status, and restarts DownloadService where needed; a row at status 4 only gets its stop button
 * locked.
 */
package com.bridefen.android.screen.phone.down;

import android.content.Intent;
import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;

class StopClickListener implements View.OnClickListener {
  final DownloadItemHolder holder;

  StopClickListener(DownloadItemHolder holder) {
    this.holder = holder;
  }

  public void onClick(View v) {
    DownloadTaskManager taskManager;
    switch (this.holder.status) {
      // For a paused row, the task is set to downloading and the service is started to run it.
      // holder.status is not changed here; it changes on the next bind or updateProgress.
      case 1: {
    taskManager = DownloadTaskManager.getInstance(this.holder.context);
    taskManager.startDownload(this.holder.bookId, this.holder.context);
    MyApplication.downloadServiceIntent = new Intent(this.holder.context,
            DownloadService.class);
    MyApplication.downloadServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.holder.context.startService(MyApplication.downloadServiceIntent);
    this.holder.stopButton.setText("暂停");
    break;
      }

      case 0: {
    taskManager = DownloadTaskManager.getInstance(this.holder.context);
    taskManager.pauseDownload(this.holder.bookId, this.holder.context);
    if (this.holder.downloadedSize == 0) {
      this.holder.stopButton.setText("开始");
    } else {
      this.holder.stopButton.setText("继续");
    }

    // Pausing raises the interrupt flag that ends the download loop, so the service is restarted
    // when other tasks remain at status 0.
    int count = taskManager.countDownloading();
    if (count > 0) {
      MyApplication.downloadServiceIntent = new Intent(this.holder.context,
              DownloadService.class);
      MyApplication.downloadServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.holder.context.startService(MyApplication.downloadServiceIntent);
    }
    break;
      }

      case 4:
        this.holder.stopButton.setText("保存...");
        this.holder.stopButton.setClickable(false);
        break;
    }
  }
}
