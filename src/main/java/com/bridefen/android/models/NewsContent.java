/*
 * Parcelable news record whose fields are written to a Parcel in a fixed order and rebuilt by
 * NewsContentCreator, which is exposed as CREATOR.
 */
package com.bridefen.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class NewsContent implements Parcelable{
	int id;
	String name;
	String summary;
	String description;
	Date time;
	String channelCodes;
	String url;
	public static final Parcelable.Creator CREATOR = new NewsContentCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append("id="+this.id).append(";");
		sb.append("name="+this.name).append(";");
		sb.append("description="+this.description).append(";");
		sb.append("time="+this.time).append(";");
		sb.append("channelCodes="+this.channelCodes).append(";");
		sb.append("url="+this.url).append(";");
		return sb.toString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in NewsContentCreator.createFromParcel. Time
		// travels as epoch milliseconds, so it must be set before writing.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(summary);
		dest.writeString(description);
		dest.writeLong(time.getTime());
		dest.writeString(channelCodes);
		dest.writeString(url);
		
	}
	

}
