/*
 * Reads files bundled in the app's assets through the Context's AssetManager. It decodes images
 * through BitmapManager, opens raw streams, reads text, and copies assets or joined zip parts to
 * the file system. Each method opens its own stream and, except openAsset, closes it itself.
 * Failures are printed or logged and yield null, an empty string or a partly written file, except
 * in copyChapterParts, which throws IOException.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.popup.ItemData;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 加载Assert目录下文件
 * 
 *
 */
public class AssetLoader {

	/**
	 * Buffer size in bytes for copyAssetToFile, 10 KB; the other read loops use fixed 1024-byte
	 * buffers.
	 */
	public static int BUFFER_SIZE = 1024 * 10;

	/**
	 * 加载Assert目录下的图片到内存中
	 * 
	 * @param assetName
	 * @return
	 */
	public Bitmap loadAssetBitmap(Context context, String assetName, String keepKey) {
		Bitmap bitmap = null;
		if (assetName == null) {
			return bitmap;
		}
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			
			
			is = am.open(assetName);

			// The stream is closed as soon as loadStream returns, so the bitmap has to be fully
			// read within that call; a null name or a failed open gives null.
			bitmap = BitmapManager.getInstance().loadStream(assetName, is, keepKey, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
		}
		return bitmap;
	}
	
	/**
	 * The caller owns the returned stream and must close it; null comes back for a null name or
	 * when the asset can't be opened.
	 */
	public InputStream openAsset(String assetName, Context context) {
		InputStream inputStream = null;
		if (assetName == null) {
			return inputStream;
		}
		AssetManager am = context.getAssets();
		try {
			inputStream = am.open(assetName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * zip分卷的文件
	 * @throws IOException 
	 */
	public void copyChapterParts(Context context, String chapterName, ItemData item) throws IOException{
		InputStream is = null;
		String targetZipFile = item.getFolder() + chapterName;
		OutputStream os = new FileOutputStream(targetZipFile);
		// Joins the parts chapterName.zip.101 and chapterName.zip.102, in that order, into one
		// file named chapterName inside the item's folder, e.g. folder "/x/" and "ch1" give
		// "/x/ch1".
		for(int i=101; i < 103; i++){
			is = context.getAssets().open(chapterName + ".zip." + i);
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			while ((bytesRead = is.read(buffer)) > 0) {
				os.write(buffer, 0, bytesRead);
			} //end of while
			os.flush();
			is.close();
		}
		os.close();
	}
	
	public String readAssetText(String assetName, Context context) {
		InputStream is = null;
		AssetManager am = context.getAssets();
		try {
			is = am.open(assetName);
		} catch(IOException e) {
			e.printStackTrace();
			return "";
		}
	
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			int count = 0;
			byte[] buffer = new byte[1024];
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String text = os.toString();
		// CRLF becomes LF first, then any lone CR is dropped: "a\r\nb\rc" becomes "a\nbc"; the
		// bytes were decoded with the platform default charset by toString().
		text = text.replaceAll("\r\n", "\n");
		text = text.replaceAll("\r", "");
		return text;
	}

	public void copyAssetToFile(Context context, String assetName, String toFilePath) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(assetName);
			os = new FileOutputStream(toFilePath);
			int bytesRead = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((bytesRead = is.read(buffer)) > 0) {
				os.write(buffer, 0, bytesRead);
			} // end of while
			os.flush();
		} catch (FileNotFoundException e) {
			Log.e("ReadInternalFiles", e.getLocalizedMessage());
		} catch (IOException e) {
			Log.e("ReadInternalFiles", e.getLocalizedMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Throwable e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Throwable e) {
				}
			}
		}
	}
}
