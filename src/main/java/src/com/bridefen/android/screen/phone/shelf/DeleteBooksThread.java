package com.bridefen.android.screen.phone.shelf;

import android.content.Intent;
import android.os.Message;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.ProductItem;
import com.bridefen.android.mywigdet.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteBooksThread extends Thread {

	private List deletedTitles = new ArrayList();

	final ShelfActivity activity;

	public DeleteBooksThread(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only runs when there is something selected and the shelf list is not empty.
		if ((activity.selectedBooks != null) && (activity.selectedBooks.size() > 0)
				&& (MyApplication.shelfBooks != null)
				&& (MyApplication.shelfBooks.size() > 0)) {
			DBAccess localDBAccess = new DBAccess(MyApplication.appContext);
			int i = activity.selectedBooks.size();
			// Each selected book is matched to the shelf by book id. Selected books no longer on
			// the shelf are skipped.
			for (int j = 0; j < i; j++) {
				int k = MyApplication.shelfBooks.size();
				for (int m = 0; m < k; m++) {
					if (((Book) MyApplication.shelfBooks.get(m)).getBookId() != ((Book) activity.selectedBooks
							.get(j)).getBookId())
						continue;
					// The shelf row and the files are keyed by the id of the book's first
					// ProductItem, not the book id. For example, item id 42 removes the row "42"
					// and the directory shelfDir + "42".
					localDBAccess
							.deleteShelf(((ProductItem) ((Book) activity.selectedBooks
									.get(j)).getItems().get(0)).getId() + "");
					File localFile = new File(BookOpener.shelfDir
							+ ((ProductItem) ((Book) activity.selectedBooks.get(j))
									.getItems().get(0)).getId());
					FileUtils.delete(localFile);
					deletedTitles.add(((ProductItem) ((Book) activity.selectedBooks
							.get(j)).getItems().get(0)).getId() + "");
					// Stop at the first match, so each selected book is deleted at most once.
					break;
				}
			}
			// The list is replaced by a new query result. The adapter keeps the old list, which this
			// thread leaves as it is, until ShelfHandler rebinds it on the UI thread.
			MyApplication.shelfBooks = localDBAccess.getUpzippedShelf();
			activity.selectedBooks.clear();
			localDBAccess.close();
			Intent localIntent = new Intent(MyApplication.downloadFinishAction);
			// One broadcast is sent per deleted id. The same Intent is reused and its extra is
			// overwritten each time.
			for (int n = 0; n < deletedTitles.size(); n++) {
				localIntent.putExtra("delete_delete",
						(String) deletedTitles.get(n));
				MyApplication.appContext.sendBroadcast(localIntent);
			}
			// ShelfHandler does not read arg1.
			Message localMessage = activity.handler.obtainMessage();
			localMessage.arg1 = 1;
			activity.handler.sendMessage(localMessage);
			activity.deleting = false;
		}
	}
}
