/*
 * Background thread that deletes the books checked on the shelf screen. For each selected book
 * still found in the shared shelf list, it removes the shelf database row and the book's
 * directory, both keyed by the id of the book's first item, and then reloads the shelf from the
 * database. It then clears the selection, sends one broadcast for each deleted id, and posts a
 * message to the activity's handler so the UI thread rebinds the adapter and dismisses the
 * progress dialog.
 */
package com.bridefen.android.screen.phone.shelf;

import android.content.Intent;
import android.os.Message;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.mywigdet.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteBooksThread extends Thread {

	private List deletedIds = new ArrayList();

	final ShelfActivity activity;

	public DeleteBooksThread(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if ((activity.selectedBooks != null) && (activity.selectedBooks.size() > 0)
				&& (MyApplication.shelfBooks != null)
				&& (MyApplication.shelfBooks.size() > 0)) {
			DBAccess dbAccess = new DBAccess(MyApplication.appContext);
			int selectedCount = activity.selectedBooks.size();
			for (int j = 0; j < selectedCount; j++) {
				int shelfCount = MyApplication.shelfBooks.size();
				// The inner loop only checks by book id that the selected book is still on the
				// shelf. The break below stops a second shelf match from deleting the same book
				// twice.
				for (int m = 0; m < shelfCount; m++) {
					if (((Book) MyApplication.shelfBooks.get(m)).getBookId() != ((Book) activity.selectedBooks
							.get(j)).getBookId())
						continue;
					// Each selected book must have at least one item, because the row, the
					// directory and the broadcast id all come from item 0.
					dbAccess
							.deleteShelf(((Book) activity.selectedBooks
									.get(j)).getItems().get(0).getId() + "");
					File bookDir = new File(BookOpener.shelfDir
							+ ((Book) activity.selectedBooks.get(j))
									.getItems().get(0).getId());
					FileUtils.delete(bookDir);
					deletedIds.add(((Book) activity.selectedBooks
							.get(j)).getItems().get(0).getId() + "");
					break;
				}
			}
			// The list is replaced by a new query result. The adapter keeps the old list, which this
			// thread leaves as it is, until ShelfHandler rebinds it on the UI thread.
			MyApplication.shelfBooks = dbAccess.getUpzippedShelf();
			// Cleared after the reload, so no selected Book points into the replaced list.
			activity.selectedBooks.clear();
			dbAccess.close();
			Intent intent = new Intent(MyApplication.downloadFinishAction);
			// The same Intent is reused, so each broadcast carries only the id that was put into
			// it just before.
			for (int n = 0; n < deletedIds.size(); n++) {
				intent.putExtra("delete_delete",
						(String) deletedIds.get(n));
				MyApplication.appContext.sendBroadcast(intent);
			}
			Message message = activity.handler.obtainMessage();
			message.arg1 = 1;
			activity.handler.sendMessage(message);
			// Written from this worker thread after the message is queued, so a delete that has
			// finished no longer routes the next confirm into deletion.
			activity.deleting = false;
		}
	}
}
