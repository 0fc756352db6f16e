/*
 * prepare deletes any earlier shot first, so a skipped or failed capture leaves no stale picture
 * to post.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.bridefen.android.app.BookOpener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the reader's screen as the picture WeiboShareActivity posts: BookOpener.shotsDir + "shots".
 */
public class ShareHelper {

	public static void prepare(Context context) {
		File file = new File(BookOpener.shotsDir + "shots");
		file.delete();
		// Only an Activity has a window to capture; any other context just loses the old file.
		if (!(context instanceof Activity)) {
			return;
		}
		View view = ((Activity) context).getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap screen = view.getDrawingCache();
		// When there is no cached bitmap there is nothing to save.
		if (screen == null) {
			return;
		}
		try {
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			screen.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (IOException e) {
			Log.e("ShareHelper", "screenshot not saved", e);
		} finally {
			// Turning the cache off in finally releases it even when writing the file fails.
			view.setDrawingCacheEnabled(false);
		}
	}
}
