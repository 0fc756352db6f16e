/*
 * Rebuilds a NewsContent by reading fields in the same order NewsContent.writeToParcel writes
 * them, then turns the stored milliseconds back into a Date.
 */
package com.bridefen.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

class NewsContentCreator implements Parcelable.Creator {
	public NewsContent createFromParcel(Parcel source) {
		NewsContent nc=new NewsContent();
		nc.id=source.readInt();
		nc.name=source.readString();
		nc.summary=source.readString();
		nc.description=source.readString();
		Date d=new Date();
		d.setTime(source.readLong());
		nc.time=d;
		nc.channelCodes=source.readString();
		nc.url=source.readString();
		return nc;
	}

	public NewsContent[] newArray(int size) {
		return null;
	}
}
