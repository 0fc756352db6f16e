/*
 * Keeps one process-wide cache of bitmaps, each under a string key, which callers fill through
 * loadStream, loadFile, loadBytes or createBitmap and free through the clear and remove methods.
 * Two structures hold the state: a map from key to Bitmap and a vector of CacheEntry records with
 * each key's tag and estimated byte size, while totalSize sums those sizes. Every load first looks
 * the key up in the vector; a hit moves the entry to the end, and a miss builds, records and
 * stores a new bitmap. Tags ending in "thumb" mark thumbnails, and keepKey names one entry that
 * most clear methods spare.
 */
package com.bridefen.android.reader.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class BitmapManager {
	public static float cacheRatio = 0.35F;
	private static BitmapManager bitmapManager = null;
	/**
	 * Key to Bitmap; every clear method recycles a bitmap and removes it from here and from
	 * entries in the same step.
	 */
	private Map bitmaps = new HashMap();
	/**
	 * CacheEntry records in use order: a cache hit removes its entry and adds it again, so the
	 * most recently reused or loaded key sits last.
	 */
	private Vector entries = new Vector();
	/**
	 * Sum of the estimated entry sizes, raised on each new entry and lowered on each removal or
	 * stale hit.
	 */
	private long totalSize;
	/**
	 * Set true when a decode or create throws OutOfMemoryError, and false again after the next
	 * success; callers read it through isLowMemory.
	 */
	private boolean lowMemory = false;
	public static String TAG = "BitmapMng";
	
	/**
	 * Key that most clear methods spare; an empty value protects nothing. Some methods match it
	 * exactly, ignoring case, and others match it as a suffix of the entry key.
	 */
	private String keepKey = "";
	
	private BitmapManager() {
		
	}
	
	/**
	 * Creates the shared instance lazily on the first call, so every caller after that works on
	 * the same cache.
	 */
	public static BitmapManager getInstance() {
		if (bitmapManager == null) {
			bitmapManager = new BitmapManager();
		}
		return bitmapManager;
	}
	
	/**
	 * Logs each entry's key, tag and size at debug level, then the running total.
	 */
	private void dumpEntries() {
		Log.d(TAG,"start");
		for (Iterator it = entries.iterator(); it.hasNext();) {
			CacheEntry e = (CacheEntry)it.next();
			Log.d(TAG,e.key+"--"+e.tag+"---"+e.size);
		}
		Log.d(TAG,"end--"+totalSize);
	}
	
	public synchronized Bitmap loadStream(String key, InputStream stream, String tag, BitmapFactory.Options op) {
		if (key == null || key.length() < 1) {
			return null;
		}
		Bitmap bmp = null;
		boolean find = false;
		// Cache lookup: the matching entry is removed first and added back at the end only if its
		// bitmap is still mapped and not recycled; otherwise its size is subtracted and the key
		// falls through to a fresh decode.
		for (Iterator it = entries.iterator(); it.hasNext();) {
			CacheEntry e = (CacheEntry)it.next();
			if (e.key.equals(key) ) {
				entries.remove(e);
				if (bitmaps.containsKey(key) && bitmaps.get(key) != null && !((Bitmap)bitmaps.get(key)).isRecycled()) {
					bmp = (Bitmap)bitmaps.get(key);
					e.tag = tag;
					entries.add(e);
					find = true;
				} else {
					totalSize -= e.size;
					bmp = null;
				}
				break;
			}
		}
		
		// Miss path. When op is null, the fresh options object serves both passes; otherwise the
		// caller's op is the object that gets changed and decoded with.
		if (!find) {
			BitmapFactory.Options po = new BitmapFactory.Options();
			if (op != null) {
				po.inSampleSize = op.inSampleSize;
			} else {
				op = po;
			}
			// The stream is read into memory once, so the bounds pass and the decode each read it
			// from its start.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[1024];
				int n;
				while ((n = stream.read(buffer)) != -1) {
					data.write(buffer, 0, n);
				}
			} catch (IOException error) {
				return null;
			}
			byte[] bytes = data.toByteArray();
			// The bounds pass fills only outWidth and outHeight. Clearing the flag before the
			// second pass makes that pass return pixels.
			op.inJustDecodeBounds = true;	
			BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, op);
			CacheEntry e = new CacheEntry();
			// An OutOfMemoryError here sets the low-memory flag, asks the VM to collect and
			// returns null without caching anything.
			try {
				op.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, op);
				setLowMemory(false);
			} catch (OutOfMemoryError  error) {
				setLowMemory(true);
				System.gc();
	        	return null;
			}

	
			if (bmp == null ) {
				return null;
			}
			e.key = key;
			e.tag = tag;
			// Size is estimated at 4 bytes per pixel with alpha and 3 without, so a 100x200 bitmap
			// with alpha counts 80000. The log line prints this next to getRowBytes times height.
			if (bmp.hasAlpha()) {
				e.size = bmp.getHeight() * bmp.getWidth() * 4;
			} else {
				e.size = bmp.getHeight() * bmp.getWidth() * 3;
			}
			Log.d(TAG, "***********"+e.size+"*************"+bmp.getRowBytes()*bmp.getHeight());
			totalSize += e.size;
			entries.add(e);
			bitmaps.put(key, bmp);
			Log.d(TAG,key+"-------"+totalSize);
		}
		return bmp;		
	}
	
	public synchronized Bitmap loadFile(String key, String tag, BitmapFactory.Options op) {
		if (key == null || key.length() < 1) {
			return null;
		}
		Bitmap bmp = null;
		// The key doubles as the file path, so a missing file returns null before the cache is
		// consulted, even if an entry exists.
		File file = new File(key);
		if (!file.exists()) {
			return bmp;
		}
		boolean find = false;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			CacheEntry e = (CacheEntry)it.next();
			if (e.key.equals(key) ) {
				entries.remove(e);
				if (bitmaps.containsKey(key) && bitmaps.get(key) != null && !((Bitmap)bitmaps.get(key)).isRecycled()) {
					bmp = (Bitmap)bitmaps.get(key);
					e.tag = tag;
					entries.add(e);
					find = true;
				} else {
					totalSize -= e.size;
					bmp = null;
				}
				break;
			}
		}
		
		if (!find) {
			// Only inSampleSize is copied from the caller's options; every other field keeps its
			// default.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (op != null) {
				opts.inSampleSize = op.inSampleSize;
			}
			opts.inJustDecodeBounds = true;	
			BitmapFactory.decodeFile(key, opts);
			CacheEntry e = new CacheEntry();
			try {
				opts.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeFile(key, opts);
				setLowMemory(false);
			} catch (OutOfMemoryError  error) {
				setLowMemory(true);
				System.gc();
	        	return null;
			}

	
			if (bmp == null ) {
				return null;
			}
			e.key = key;
			e.tag = tag;
			if (bmp.hasAlpha()) {
				e.size = bmp.getHeight() * bmp.getWidth() * 4;
			} else {
				e.size = bmp.getHeight() * bmp.getWidth() * 3;
			}
			Log.d(TAG, "**********"+e.size+"**********"+bmp.getRowBytes()*bmp.getHeight());
			totalSize += e.size;
			entries.add(e);
			bitmaps.put(key, bmp);
			Log.d(TAG,key+"----------"+totalSize);
		}
        // Every non-null result, from a hit or a miss, writes the whole entry list to the log.
        if (bmp != null) {
        	dumpEntries();
        }
		return bmp;		
	}
	
	public synchronized Bitmap createBitmap(String tag, String key, int[] colors, int width, int height, Bitmap.Config config, int imageHeight) {
		if (key == null || key.length() < 1) {
			return null;
		}
		Bitmap bmp = null;
		boolean find = false;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			CacheEntry e = (CacheEntry)it.next();
			if (e.key.equals(key) ) {
				entries.remove(e);
				if (bitmaps.containsKey(key)) {
					entries.add(e);
					bmp = (Bitmap)bitmaps.get(key);
					e.tag = tag;
					find = true;
				} else {
					totalSize -= e.size;
					bmp = null;
				}
				break;
			}
		}
		
		if (!find) {
			try {
				bmp = Bitmap.createBitmap(colors, width, height, config);
				setLowMemory(false);
			} catch (OutOfMemoryError  error) {
				setLowMemory(true);
				System.gc();
	        	return null;
			}
			if (bmp == null ) {
				return null;
			}
			CacheEntry e = new CacheEntry();
			e.key = key;
			e.tag = tag;
			if (bmp.hasAlpha()) {
				e.size = bmp.getHeight() * bmp.getWidth() * 4;
			} else {
				e.size = bmp.getHeight() * bmp.getWidth() * 3;
			}
			totalSize += e.size;
			entries.add(e);
			bitmaps.put(key, bmp);
		}
		Log.d(TAG,key+"----------"+totalSize);
		return bmp;		
	}
	
	/**
	 * Same lookup and two-pass decode as loadFile, but reading from a byte array; bytes must be
	 * non-null because its length is read.
	 */
	public synchronized Bitmap loadBytes(byte[] bytes, String key, String tag, BitmapFactory.Options op) {
		Bitmap bmp = null;
		boolean find = false;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			CacheEntry e = (CacheEntry)it.next();
			if (e.key.equals(key) ) {
				entries.remove(e);
				if (bitmaps.containsKey(key) && bitmaps.get(key) != null && !((Bitmap)bitmaps.get(key)).isRecycled()) {
					bmp = (Bitmap)bitmaps.get(key);
					e.tag = tag;
					entries.add(e);
					find = true;
				} else {
					totalSize -= e.size;
					bmp = null;
				}
				break;
			}
		}
		
		if (!find) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (op != null) {
				opts.inSampleSize = op.inSampleSize;
			}
			opts.inJustDecodeBounds = true;	
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			CacheEntry e = new CacheEntry();
			try {
				opts.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
				setLowMemory(false);
			} catch (OutOfMemoryError  error) {
				setLowMemory(true);
				System.gc();
	        	return null;
			}

	
			if (bmp == null ) {
				return null;
			}
			e.key = key;
			e.tag = tag;
			if (bmp.hasAlpha()) {
				e.size = bmp.getHeight() * bmp.getWidth() * 4;
			} else {
				e.size = bmp.getHeight() * bmp.getWidth() * 3;
			}
			Log.d(TAG, "**********"+e.size+"**********"+bmp.getRowBytes()*bmp.getHeight());
			totalSize += e.size;
			entries.add(e);
			bitmaps.put(key, bmp);
			Log.d(TAG,key+"----------"+totalSize);
		}
        if (bmp != null) {
        	dumpEntries();
        }
		return bmp;		
	}
	
	
	/**
	 * Recycles and drops thumbnail entries whose tag does not start with a page number from
	 * curPageIndex-2 to curPageIndex+2, sparing keepKey. The test is a string prefix, so with page
	 * 5 tags starting "3" to "7" stay, and with page 1 a tag "12thumb" also stays because it
	 * starts with "1".
	 */
	public synchronized void clearDistantThumbs(int curPageIndex) {
		if (entries.size() != 0 ) {
			int index = 0;
			while (index < entries.size()) {
				CacheEntry cr = (CacheEntry)entries.get(index);
				if (cr.tag != null && cr.tag.endsWith("thumb")
					&& !cr.key.equalsIgnoreCase(keepKey)
					&& !cr.tag.startsWith(String.valueOf(curPageIndex))
					&& !cr.tag.startsWith(String.valueOf(curPageIndex+1))
					&& !cr.tag.startsWith(String.valueOf(curPageIndex+2))
					&& !cr.tag.startsWith(String.valueOf(curPageIndex-1))
					&& !cr.tag.startsWith(String.valueOf(curPageIndex-2))
					&& bitmaps.containsKey(cr.key)) {
					if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
						((Bitmap)bitmaps.get(cr.key)).recycle();
					}
					bitmaps.remove(cr.key);
					Log.d(TAG,"qing chu tu pian ::"+cr.key+"^^^^^^^^^"+cr.tag+"^^^^^^^thumb^^^^^^^^"+cr.priority);
					entries.remove(cr);
					totalSize -= cr.size;
					// After a removal the next entry shifts into this slot, so index steps back to
					// check that entry.
					index--;
				}
				index++;
			}
		}
		// Requests a collection after every pass, whether or not anything was freed.
		System.gc();
	}
	
	public synchronized void clearNonThumbs(String thumbTag) {
		if (entries.size() != 0) {
			int index = 0;
			while (index < entries.size()) {
				CacheEntry cr = (CacheEntry)entries.get(index);
				// Because && binds tighter than ||, an entry with a null tag is freed whatever
				// keepKey holds. Otherwise a non-thumb entry survives only if its tag equals
				// thumbTag, ignoring case, with priority 1, or if its key ends with a non-empty
				// keepKey.
				if ((cr.tag == null || !cr.tag.endsWith("thumb"))
					&& (cr.tag == null || cr.tag == ""
						|| (!cr.tag.equalsIgnoreCase(thumbTag) || cr.priority != 1)
						&& (keepKey.length() == 0 || !cr.key.endsWith(keepKey)))
					&& bitmaps.containsKey(cr.key)) {
					if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
						((Bitmap)bitmaps.get(cr.key)).recycle();
					}
					bitmaps.remove(cr.key);
					Log.d(TAG,"qing chu tu pian ::"+cr.key+"????????????"+cr.tag+"?????????"+thumbTag+"?????????"+cr.priority);
					entries.remove(cr);
					totalSize -= cr.size;
					index--;
				}
				index ++;
			}
		}
		System.gc();
	}
	
	/**
	 * Frees every non-thumbnail entry except keepKey, then applies the same five-page window to
	 * thumbnails that clearDistantThumbs uses.
	 */
	public synchronized void clearByPage(String thumbTag, int curPageIndex) {
		if (entries.size() != 0) {
			int index = 0;
			while (index < entries.size()) {
				CacheEntry cr = (CacheEntry)entries.get(index);
				if ((cr.tag == null || !cr.tag.endsWith("thumb"))
					&& !cr.key.equalsIgnoreCase(keepKey)
					&& bitmaps.containsKey(cr.key)) {
					if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
						((Bitmap)bitmaps.get(cr.key)).recycle();
					}
					bitmaps.remove(cr.key);
					Log.d(TAG,"qing chu tu pian ::"+cr.key+"^^^^^^^^^"+cr.tag+"^^^^^^^thumb^^^^^^^^"+cr.priority);
					entries.remove(cr);
					totalSize -= cr.size;
					index--;
					
				} else if (cr.tag != null && cr.tag.endsWith("thumb")
						&& !cr.key.equalsIgnoreCase(keepKey)
						&& !cr.tag.startsWith(String.valueOf(curPageIndex))
						&& !cr.tag.startsWith(String.valueOf(curPageIndex+1))
						&& !cr.tag.startsWith(String.valueOf(curPageIndex+2))
						&& !cr.tag.startsWith(String.valueOf(curPageIndex-1))
						&& !cr.tag.startsWith(String.valueOf(curPageIndex-2))
						&& bitmaps.containsKey(cr.key)) {
						if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
							((Bitmap)bitmaps.get(cr.key)).recycle();
						}
						bitmaps.remove(cr.key);
						Log.d(TAG,"qing chu tu pian ::"+cr.key+"^^^^^^^^^"+cr.tag+"^^^^^^^thumb^^^^^^^^"+cr.priority);
						entries.remove(cr);
						totalSize -= cr.size;
						index--;
				}
				
				index++;
			}
		}
		System.gc();
	}
	

	public void setLowMemory(boolean lowMemory) {
		this.lowMemory = lowMemory;
	}
	
	
	/**
	 * Empties the whole cache, recycling each mapped bitmap and ignoring keepKey, and subtracts
	 * each entry's size from totalSize.
	 */
	public synchronized void clear() {
		while (entries != null && entries.size() > 0) {
			CacheEntry cr = (CacheEntry)entries.firstElement();
			if (bitmaps.containsKey(cr.key)) {
				((Bitmap)bitmaps.get(cr.key)).recycle();
				bitmaps.remove(cr.key);
			}
			totalSize -= cr.size;
			entries.remove(cr);
		}
		System.gc();
	}

	
	/**
	 * Frees non-thumbnail entries unless the key ends with exceptKey or with keepKey; an empty
	 * value for either spares nothing. exceptKey must not be null.
	 */
	public synchronized void clearNonThumbsExcept(String exceptKey) {
		if (entries.size() != 0) {
			int index = 0;
			while (index < entries.size()) {
				CacheEntry cr = (CacheEntry)entries.get(index);
				if ((cr.tag == null || !cr.tag.endsWith("thumb"))
					&& (exceptKey.length() == 0 || !cr.key.endsWith(exceptKey))
					&& (keepKey.length() == 0 || !cr.key.endsWith(keepKey))
					&& bitmaps.containsKey(cr.key)) {
					if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
						((Bitmap)bitmaps.get(cr.key)).recycle();
					}
					bitmaps.remove(cr.key);
					Log.d(TAG,"qing chu tu pian ::"+cr.key+"^^^^^^^^^"+cr.tag+"^^^^^^^"+exceptKey+"^^^^^^^^"+cr.priority);
					entries.remove(cr);
					totalSize -= cr.size;
					index--;
				}
				index++;
			}
		}
		System.gc();
	}

	/**
	 * Returns the live vector, not a copy, so any change made through it skips the map and
	 * totalSize.
	 */
	public Vector getEntries() {
		return entries;
	}

	/**
	 * Frees the first entry whose key equals fileName, ignoring case, unless it is keepKey, and
	 * then stops.
	 */
	public synchronized void removeEntry(String fileName) {
		if (entries.size() != 0) {
			int index = 0;
			while (index < entries.size()) {
				CacheEntry cr = (CacheEntry)entries.get(index);
				if (cr.key.equalsIgnoreCase(fileName)
					&& !cr.key.equalsIgnoreCase(keepKey)
					&& bitmaps.containsKey(cr.key)) {
					if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
						((Bitmap)bitmaps.get(cr.key)).recycle();
					}
					bitmaps.remove(cr.key);
					Log.d(TAG,"qing chu tu pian ::"+cr.key+"^^^^^^^^^"+cr.tag+"^^^^^^^"+fileName+"^^^^^^^^"+cr.priority);
					entries.remove(cr);
					totalSize -= cr.size;
					break;
				}
				index++;
			}
		}
		System.gc();
	}
	
	public void setKeepKey(String pathAndKey) {
		this.keepKey = pathAndKey;
	}

	/**
	 * True when no keepKey is set, or when some entry key ends with it; false when the kept bitmap
	 * is not cached.
	 */
	public synchronized boolean containsKeepKey() {
		if (keepKey != null && !keepKey.equalsIgnoreCase("")) {
			Iterator it = entries.iterator();
			while (it.hasNext()) {
				CacheEntry e = (CacheEntry)it.next();
				if (e.key.endsWith(keepKey)) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Frees every thumbnail entry, whatever its page, except the keepKey one.
	 */
	public synchronized void clearThumbs() {
		if (entries.size() != 0) {
			int index = 0;
			while (index < entries.size()) {
				CacheEntry cr = (CacheEntry)entries.get(index);
				if (cr.tag != null && cr.tag.endsWith("thumb")
					&& !cr.key.equalsIgnoreCase(keepKey)
					&& bitmaps.containsKey(cr.key)) {
					if (bitmaps.get(cr.key) != null && !((Bitmap)bitmaps.get(cr.key)).isRecycled()) {
						((Bitmap)bitmaps.get(cr.key)).recycle();
					}
					bitmaps.remove(cr.key);
					Log.d(TAG,"qing chu tu pian ::"+cr.key+"^^^^^^^^^"+cr.tag+"^^^^^^^thumb^^^^^^^^"+cr.priority);
					entries.remove(cr);
					totalSize -= cr.size;
					index--;
				}
				index++;
			}
		}
		System.gc();
	}
	
	public boolean isLowMemory() {
		return lowMemory;
	}
}
