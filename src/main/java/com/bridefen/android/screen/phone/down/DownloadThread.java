/*
 * Runs the download loop for DownloadService. While any task is at status 0, it downloads the
 * first such task through service.downloadTask and passes a completed transfer to
 * completeDownload. The static threadRunning flag lets only one loop run at a time, and
 * interruptRequested ends the loop early after a pause or removal.
 */
package com.bridefen.android.screen.phone.down;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Iterator;

class DownloadThread extends Thread {
  final DownloadService service;

  public DownloadThread(DownloadService service, Context context) {
    this.service = service;
    this.context = context;
  }

  private Context context;

  public void run() {
    if (DownloadService.threadRunning) {
      return;
    }
    DownloadService.threadRunning = true;
    DownloadTaskManager taskManager = DownloadTaskManager.getInstance(context);
    if (taskManager.getTasks() == null ||
      DownloadTaskManager.getInstance(null).getTasks().size() < 1) {
      DownloadService.threadRunning = false;
      return;
    }
    // Each round clears the interrupt flag and then picks the first downloading task in list
    // order.
    while (DownloadTaskManager.getInstance(context).countDownloading() > 0) {
      DownloadService.interruptRequested = false;
      Iterator iterator = DownloadTaskManager.getInstance(context).getTasks()
        .iterator();
      DownloadTask task = null;
      while (iterator.hasNext()) {
        task = (DownloadTask) iterator.next();
        if (task.getStatus() == 0) {
          break;
        } else {
          task = null;
        }
      }
      if (task != null) {
        try {
          Bundle bundle = service.downloadTask(task, this.context);
          // A 206 reply counts as complete when at most one byte is missing; for example, a total
          // of 1000 with 999 downloaded finishes.
          if (bundle.getInt("HTTPCODE") == HttpURLConnection.HTTP_PARTIAL && task.getDownloadedSize() >= task.getTotalSize() - 1) {
            taskManager.completeDownload(task.getId(), this.context);
          }
          if (DownloadService.interruptRequested) {
            break;
          }
        } catch (Exception e) {
          Log.v("DownloadService_DownloadThread", e.toString());
        }
      }
    }
    DownloadService.threadRunning = false;
  }
}
