/*
 * Holds process-wide client settings and the signed-in user in static fields. init fills the
 * server, app code, channel, language, user-agent and device strings on its first call, and later
 * calls leave them as they were. saveUser writes the user to the "userinfo" preferences and keeps
 * it in memory. loadUser returns that in-memory user or, before any save, a fresh User read from
 * the same preference keys.
 */
package com.bridefen.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bridefen.android.models.User;

public class AppState {
	private static AppState instance;
	private static User currentUser;

	public static int timeout = 30000;
	public static String serverUrl = null;
	public static String appCode = null;
	public static String userAgent = null;
	public static String channel = null;
	public static String deviceInfo = null;
	public static String lang = null;
	public static int channelLevel = 1;
	public static String empty = "";
	public static String referHeaderName = "x-bridefen-refers";
	private static boolean initialized = false;

	private AppState() {
	}

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();

		}
		return instance;
	}

	/**
	 * Before saveUser has run, each call builds a new User from preferences without storing it, so
	 * any missing key gives a null field.
	 */
	public static User loadUser(Context context) {
		if (currentUser == null) {
			SharedPreferences share = context.getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
			User u = new User();
			u.setUserId(share.getString("userid", null));
			u.setUserName(share.getString("username", null));
			u.setPassword(share.getString("password", null));
			return u;
		}
		return currentUser;
	}

	public static void saveUser(Context context, User user) {
		SharedPreferences share = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("userid", user.getUserId());
		edit.putString("username", user.getUserName());
		edit.putString("password", user.getPassword());
		edit.commit();
		currentUser = user;
	}

	public static void init(Context context, String serverUrl,
			String appCode, String channel, String lang,
			String clientType, String versionNumber, int channelLevel) {
		if (!initialized) {
			AppState.serverUrl = serverUrl;
			AppState.appCode = appCode;
			AppState.channel = channel;
			AppState.lang = lang;
			// With clientType "phone" and versionNumber "2.1", this gives
			// brand/model;android/release;phone/2.1.
			AppState.userAgent = Build.BRAND + "/" + Build.MODEL + ";android/"
					+ Build.VERSION.RELEASE + ";" + clientType + "/" + versionNumber;
			AppState.channelLevel = channelLevel;
			initialized = true;
			deviceInfo = buildDeviceInfo(context);
		}
	}

	/**
	 * Builds "IMEI,<id>/MAC,<mac>;<height>*<width>", leaving the part after each comma empty when
	 * the service returns null or an empty string.
	 */
	private static String buildDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		if (IMEI != null && !IMEI.equals("")) {
			IMEI = "IMEI," + IMEI;
		} else {
			IMEI = "IMEI,";
		}
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String MAC = wifiMan.getConnectionInfo().getMacAddress();
		if (MAC != null && !MAC.equals("")) {
			MAC = "MAC," + MAC;
		} else {
			MAC = "MAC,";
		}
		String result = null;
		DisplayMetrics metrics = new DisplayMetrics();
		// Screen size is only available when called with an Activity
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			WindowManager wm = activity.getWindowManager();
			wm.getDefaultDisplay().getMetrics(metrics);
		}

		// A DisplayMetrics that was never filled keeps its zero fields, so a context that is not
		// an Activity yields ";0*0" at the end.
		result = IMEI + "/" + MAC + ";" + metrics.heightPixels + "*"
				+ metrics.widthPixels;
		return result;
	}
}
