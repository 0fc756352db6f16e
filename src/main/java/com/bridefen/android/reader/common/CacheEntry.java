/*
 * Holds one cached bitmap's key, tag, estimated byte size and priority.
 */
package com.bridefen.android.reader.common;

public class CacheEntry {
	public String tag;
	public String key;
	public int size;
	public int priority;
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
}
