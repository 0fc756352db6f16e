/*
 * Loads images and text from files or byte arrays, passing bitmaps through BitmapManager under a
 * keep key. One BitmapFactory.Options object is shared by every call, so a field set by one call,
 * such as inJustDecodeBounds or inSampleSize, is still set for the next.
 */
package com.bridefen.android.reader.mainfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridefen.android.reader.common.BitmapManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class ContentLoader {

	private Bitmap bitmap;

	private BitmapFactory.Options options = new BitmapFactory.Options();
	private String text;
	
	
	
	/**
	 * 从文件中内容读取图片。
	 * @param filePath
	 * @return
	 */
	public Bitmap loadBitmap(String filePath, String keepKey) {
		if (filePath == null || filePath.length() < 1) {
			return null;
		}
		File file = new File(filePath);
		// 缩小图片
		if (!ReaderConfig.imageZoomOut.equalsIgnoreCase("Y")) {
			// Unless imageZoomOut is "Y" in any case, sampling is forced to 1, full size;
			// otherwise the inSampleSize already held in options is used.
			options.inSampleSize = 1;
		}
		bitmap = BitmapManager.getInstance().loadFile(file.getPath(), keepKey, options);
		return bitmap;
	}

	/**
	 * 从字节数组中读取图片。
	 * @param filePath
	 * @param keepKey
	 * @return
	 */
	public Bitmap loadBitmapBytes(byte[] imageBytes, String filePath, String keepKey) {
		// 缩小图片
		if (!ReaderConfig.imageZoomOut.equalsIgnoreCase("Y")) {
			options.inSampleSize = 1;
		}
		bitmap = BitmapManager.getInstance().loadBytes(imageBytes, filePath, keepKey, options);
		return bitmap;
	}
	
	public BitmapFactory.Options decodeBoundsFromBytes(byte[] imageBytes) {
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the
		// returned object is the shared options.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
		return options;
	}
	
	public String readTextFile(String filePath) {
		FileInputStream fin = null;
    	try
        {
        	File file= new File(filePath);
        	fin = new FileInputStream(file);
        	byte [] buffer = new byte[1024];
        	int n ;
        	ByteArrayOutputStream bout = new ByteArrayOutputStream();
        	while((n=fin.read(buffer)) !=-1)
        	{
        		bout.write(buffer,0,n);
        	}
        	byte[] text_bytes = bout.toByteArray();
        	text = new String(text_bytes, "utf-8");
        	text = text.replaceAll("\r\n", "\n");
        	fin.close();
        	bout.close();
        }
        catch(Throwable e)
        {
        	e.printStackTrace();
        	text = "";
        }
    	// Runs on the failure path too, where text is already empty; e.g. "a\r\nb\rc" ends as
    	// "a\nbc".
    	text = text.replaceAll("\r", "");
		return text;
	}
	
	public BitmapFactory.Options decodeBoundsFromFile(String filePath) {
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		return options;
	}
	
}
