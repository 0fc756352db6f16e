/*
 * Removes one book's download off the main thread. It pauses and drops the task through the shared
 * DownloadTaskManager, broadcasts the id as down_delete, and deletes the book's path under
 * shelfDir. It then restarts DownloadService if other tasks are still downloading.
 */
package com.bridefen.android.screen.phone.down;

import android.content.Intent;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.mywigdet.MyApplication;

import java.io.File;

public class DeleteDownloadThread extends Thread {
  final DownloadItemHolder holder;

  public DeleteDownloadThread(DownloadItemHolder holder) {
      this.holder=holder;
  }

  public void run()
  {
      DownloadTaskManager taskManager = DownloadTaskManager.getInstance(this.holder.context);
      taskManager.pauseDownload(this.holder.bookId, this.holder.context);
      taskManager.removeTask(this.holder.bookId, this.holder.context);
      Intent intent = new Intent(MyApplication.downloadFinishAction);
      intent.putExtra("down_delete", this.holder.bookId + "");
      MyApplication.appContext.sendBroadcast(intent);

      File file = new File(BookOpener.shelfDir + this.holder.bookId);
      if (file.exists())
      {
          file.delete();
      }

      // Pausing and removing both set DownloadService.interruptRequested, which ends the download
      // loop, so the service is started again to resume any remaining status-0 tasks.
      int count = taskManager.countDownloading();
      if (count > 0)
      {
          Intent serviceIntent = new Intent(this.holder.context, DownloadService.class);
          serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.holder.context.startService(serviceIntent);
      }
  }
}
