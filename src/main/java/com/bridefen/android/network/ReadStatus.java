package com.bridefen.android.network;

/**
 * The logged-on user as the server knows it (set by each logon in NetworkUtil), and the event ids
 * the reading statistics are logged under.
 */
public class ReadStatus {
	public static String userId = "";
	public static String userName = "";
	public static String sessionId = "";

	public static final String readEvent = "read";
	public static final String READ_TIME = "read_time";
	public static final String POPUP = "popup";
}
