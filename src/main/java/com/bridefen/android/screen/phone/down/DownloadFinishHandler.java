/*
 * Shows a short toast naming a finished book, built from the "title" string in the message's data
 * bundle plus the download-finished text. FinishDownloadThread posts these messages so the toast
 * is shown on the handler's looper thread, not on the worker.
 */
package com.bridefen.android.screen.phone.down;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.launch.R;

class DownloadFinishHandler extends Handler {
  final DownloadTaskManager manager;

  DownloadFinishHandler(DownloadTaskManager manager) {
    this.manager = manager;
  }

  public void handleMessage(Message message) {
    Bundle bundle = message.getData();
    String title =  bundle.getString("title");
    Toast.makeText(MyApplication.appContext, title+ MyApplication.appContext.getString(R.string.down_finish),
      Toast.LENGTH_SHORT).show();
  }
}
