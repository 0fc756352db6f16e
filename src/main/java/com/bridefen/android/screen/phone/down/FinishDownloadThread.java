/*
 * Unpacks a downloaded book archive into the shelf directory and records the result. On success it
 * copies the cover, deletes the archive, marks the shelf row unzipped, drops the task row and adds
 * the book to the cached shelf. It then posts a toast message to DownloadTaskManager's handler,
 * broadcasts the finish and removes the task from the shared list. On any exception it resets the
 * task to paused at zero bytes.
 */
package com.bridefen.android.screen.phone.down;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.app.ZipExtractor;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.models.Book;

import java.io.File;
import java.util.Iterator;

class FinishDownloadThread extends Thread {
  final DownloadTaskManager manager;

  public FinishDownloadThread(DownloadTaskManager manager, Context context,
                              int bookId, int contentId) {
    this.manager = manager;
    this.bookId = bookId;
    this.context = context;
    this.contentId = contentId;
  }

  private int bookId;
  private Context context;
  private int contentId;

  public void run() {
    Looper.prepare();
    try {
      // 清空原文件
      FileUtils.delete(new File(BookOpener.shelfDir + bookId));
      // 解压到原文件中
      ZipExtractor zipExtractor = new ZipExtractor(2049);
      // The archive is unpacked into a freshly emptied shelfDir/<id>, so no files from an earlier
      // copy remain.
      zipExtractor.unzip(BookOpener.downloadDir + bookId + ".temp",
          BookOpener.shelfDir + bookId);
      // 复制图标到原文件中
      File coverFile = new File(BookOpener.picDir + contentId);
      File albumFile = new File(BookOpener.shelfDir + bookId + "/"
          + "cover.vc");
      // The cover is optional: without a picture file under picDir, the book directory gets no
      // cover.vc.
      if (coverFile.exists())
          {FileUtils.copy(coverFile, albumFile, false);}
      // 清空temp文件
      FileUtils.delete(new File(BookOpener.downloadDir + bookId
          + ".temp"));
      // 清空downloadtask表
      DBAccess dbAccess = new DBAccess(context);
      // The shelf book is read before the unzip flag is set to 1 and the task row is deleted.
      Book book = dbAccess.queryPackage(bookId+"");
      dbAccess.updateShelfUpzip(bookId,1);
      dbAccess.deleteDownloadTask(bookId);
      dbAccess.close();

      // The book is prepended only if shelfBooks was already loaded. A null list is left for
      // buy() to load from the DB.
      if(book!=null&&MyApplication.shelfBooks!=null){
        MyApplication.shelfBooks.add(0,book);
      }
      for(Iterator iterator = DownloadTaskManager.getInstance(context).getTasks().iterator(); iterator.hasNext();)
      {
        DownloadTask downloadTask = (DownloadTask)iterator.next();
        if(downloadTask.getId()==bookId)
        {
          // The toast is posted to the manager's handler instead of being shown from this worker
          // thread.
          Message msg=new Message();
          Bundle bundle = new Bundle();
          bundle.putString("title",downloadTask.getTitle());

          msg.setData(bundle);
          manager.handler.sendMessage(msg);

          // 发广播通知更新UI
          Intent intent = new Intent(MyApplication.downloadFinishAction);
          // One broadcast carries the title and the id, under both shelf_finish and down_delete,
          // to receivers of downloadFinishAction.
          intent.putExtra("down_finish", downloadTask.getTitle());
          intent.putExtra("shelf_finish", downloadTask.getId() + "");
          intent.putExtra("down_delete", downloadTask.getId() + "");
          this.context.getApplicationContext().sendBroadcast(intent);
          // Removing through the iterator keeps the loop valid and takes the task out of the
          // shared in-memory list.
          iterator.remove();
          break;
        }
      }
      dbAccess.close();

    } catch (Exception e) {
      e.printStackTrace();
      // Unpacking failed: the archive is dropped and the task paused at 0 bytes, so the download
      // centre shows it again and the book can be fetched anew.
      FileUtils.delete(new File(BookOpener.downloadDir + bookId + ".temp"));
      // Only the in-memory task and its stored row are reset; the catch does not touch the shelf
      // row.
      for (Object task : manager.getTasks()) {
        if (((DownloadTask) task).getId() == bookId) {
          ((DownloadTask) task).setStatus(1);
          ((DownloadTask) task).setDownloadedSize(0);
        }
      }
      DBAccess dbAccess = new DBAccess(context);
      dbAccess.updateDownloadTask(bookId, 0, 1);
      dbAccess.close();
      this.context.getApplicationContext().sendBroadcast(new Intent(MyApplication.downloadFinishAction));
    }
    // The work is done: quit first, so loop() returns and the thread ends.
    Looper.myLooper().quit();
    Looper.loop();
  }
}
