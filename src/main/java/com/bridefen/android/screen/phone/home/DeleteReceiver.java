/*
 * Broadcast receiver that refreshes the activity's download button when an intent names the shown
 * book. The "down_delete" extra covers a download change and "delete_delete" covers a deletion.
 * Either extra is matched against the id of the book's first item.
 */
package com.bridefen.android.screen.phone.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接受删除通知.
 */
class DeleteReceiver extends BroadcastReceiver {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * @param activity
     *            activity
     */
    DeleteReceiver(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The two extras are checked independently, so an intent carrying both with a matching id
        // calls updateDownButton twice.
        String downloadBookId = intent.getStringExtra("down_delete");
        String deletedBookId = intent.getStringExtra("delete_delete");

        if (downloadBookId != null && activity.book.getItems() != null) {
            // Only the first item of the book is compared; a book without items shows no button.
            int bookId = activity.book.getItems().get(0).getId();
            // The match is a string comparison, so an id of 42 matches "42" but not "042".
            if (downloadBookId.equals(bookId + "")) {
                // 更新当前下载按钮
                activity.updateDownButton();
            }
        }

        if (deletedBookId != null && activity.book.getItems() != null) {
            int bookId = activity.book.getItems().get(0).getId();
            if (deletedBookId.equals(bookId + "")) {
                // 更新当前下载按钮为生成阅读.
                activity.updateDownButton();
            }
        }
    }

}
