package com.bridefen.android.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads one file of an encrypted book and deciphers it with the book key. Nothing goes to the
 * network: mode 1 reads the file system, mode 0 the application's assets. Every file of an
 * encrypted book except content.opf and encryption.xml is stored as AES (the cipher of
 * SecretUtil, key SecretUtil.padKey(bookKey)) over the whole file. Errors are printed and give
 * null (bytes, stream), "" (text) or no file.
 */
public class FileDownloader {

	/**
	 * Deciphers src into memory.
	 */
	public static byte[] readBytes(Context context, int mode, String key, String src) {
		InputStream in = null;
		try {
			if (key == null || key.length() == 0) {
				throw new IOException("No book key for " + src);
			}
			in = (mode == 0) ? context.getAssets().open(src) : new FileInputStream(src);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SecretUtil.padKey(key).getBytes(), "AES"));
			return cipher.doFinal(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deciphers src into the file dest, creating its folders (the reader empties its temp folders by
	 * deleting them).
	 */
	public static void saveToFile(Context context, int mode, String key, String src, String dest) {
		byte[] data = readBytes(context, mode, key, src);
		if (data == null) {
			return;
		}
		File file = new File(dest);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static InputStream openStream(Context context, int mode, String key, String src) {
		byte[] data = readBytes(context, mode, key, src);
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/**
	 * Deciphers src as UTF-8 text.
	 */
	public static String readText(Context context, int mode, String key, String src) {
		byte[] data = readBytes(context, mode, key, src);
		try {
			return data == null ? "" : new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
