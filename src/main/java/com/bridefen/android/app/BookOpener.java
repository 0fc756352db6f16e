/*
 * Defines the app's storage folders under external storage and opens a shelved book in the Reader
 * activity. openBook looks for the unpacked book at shelfDir/<id>/content.opf, reads its key and
 * default mark from the database, and starts Reader for a result. If the file is absent, it shows
 * a message with a single confirm button instead.
 */
package com.bridefen.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.ProductItem;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;

public class BookOpener {

	public static final String rootDir = Environment
			.getExternalStorageDirectory() + "/bridefen/";

	public static final String appDir = rootDir + "wdnsj/";

	public static final String tempDir = appDir + "temp/";

	public static final String downloadDir = appDir + "download/";

	public static final String infoDir = appDir + "info/";

	public static final String picDir = appDir + "pic/";

	public static final String shotsDir = picDir + ".shots/";

	public static final String shelfDir = appDir + ".shelf/";

	public static final String bookmarkDir = appDir + "bookmark/";

	public static void openBook(Book book, Context context, int requestCode) {

		// The id comes from the first content item, which must exist and be a ProductItem; for id
		// 42 the checked path is shelfDir + "42/content.opf".
		int id = ((ProductItem) book.getContents().get(0)).getId();
		File file = new File(shelfDir + id + "/content.opf");
		if (file.exists()) {
			Intent intent = new Intent(context, Reader.class);
			DBAccess db = new DBAccess(context);
			String key = db.getShelfKey(id + "");
			int next = db.getDefaultMark(id + "");
			db.close();

			Bundle bundle = new Bundle();
			bundle.putString("NAME", id + "");
			bundle.putString("key", key);
			// FROM carries the request code as text, the same code later passed to
			// startActivityForResult, whose cast requires context to be an Activity.
			bundle.putString("FROM", requestCode + "");
			bundle.putString("CONTENTID", book.getContentId() + "");
			bundle.putInt("next", next);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			new AlertDialog.Builder(context)
					.setMessage(R.string.file_notExist)
					.setPositiveButton(R.string.confirm,
							new EmptyClickListener()).show();

		}
	}
}
