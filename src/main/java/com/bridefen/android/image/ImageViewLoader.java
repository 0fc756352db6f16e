package com.bridefen.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.network.NetworkUtil;

import java.io.File;
import java.net.URLEncoder;

/**
 * Loads a list picture into an ImageView in the background. The key is "<source>(<file>": the
 * picture is kept as BookOpener.picDir + file; when that file is missing it is downloaded, from
 * source when source is an address, else from the store's picture of that name.
 */
public class ImageViewLoader {
	private final ImageView imageView;
	private final Context context;

	public ImageViewLoader(ImageView imageView, Context context) {
		this.imageView = imageView;
		this.context = context;
	}

	public void loadImage(String key) {
		// The view may be rebound to another key before the load ends; only the last key shows.
		imageView.setTag(key);
		new LoadTask(key).execute();
	}

	class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		final String key;

		LoadTask(String key) {
			this.key = key;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			int split = key.lastIndexOf('(');
			String source = key.substring(0, split);
			String name = key.substring(split + 1);
			String path = BookOpener.picDir + name;
			try {
				if (!new File(path).exists()) {
					NetworkUtil util = NetworkUtil.getInstance(context);
					String url = source.startsWith("http") ? source : NetworkUtil.baseUrl
							+ "?action=picture&name=" + URLEncoder.encode(name, "UTF-8");
					util.downloadFile(context, url, path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && key.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
