/*
 * Handles a tap on a row's delete button: it hands removal to a background thread, disables the
 * button until the row is bound again, and clears MyApplication.pollerEnabled.
 */
package com.bridefen.android.screen.phone.down;

import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;

class DeleteClickListener implements View.OnClickListener {
  final DownloadItemHolder holder;

  DeleteClickListener(DownloadItemHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    DeleteDownloadThread deleteDownloadThread = new DeleteDownloadThread(this.holder);
    deleteDownloadThread.start();
    this.holder.deleteButton.setClickable(false);
    MyApplication.pollerEnabled = false;
  }
}
