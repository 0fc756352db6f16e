/*
 * Application subclass whose static fields hold state shared across the process: the current user,
 * channel and book selections, a cache map, intent action strings, and poller settings. onCreate
 * stores the base context in appContext and creates a Handler. Those two fields stay null until
 * onCreate has run.
 */
package com.bridefen.android.mywigdet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bridefen.android.models.ItemInfo;
import com.bridefen.android.models.User;

import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {

	public static Context appContext;
	
	public static User currentUser;
	
	public static String infoChannelCode;
	
	public static String infoChannelName = "BrideFen";
	
	public static List channelList = null;
	
	public static String infoBookIndex;
	
	public static int channelIndex = -1;
	
	public static String exitAction = "exit_app";
	
	public static String downloadFinishAction = "down_finish";
	
	public static HashMap cache =new HashMap();
	
	private static Handler mainHandler;
	
	public static List shelfBooks = null;
	
	public static Intent downloadServiceIntent = null;
	
	public static ItemInfo itemInfo = null;
	
	public static Thread pollerThread;
	
	public static int bookListPosition = 0;
	
	public static String channelCode = null;
	
	public static String channelName = null;
	
	public static boolean pollerEnabled = true;
	
	public static int state = 0;
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getBaseContext();
		// onCreate runs on the main thread, so this Handler is bound to the main looper.
		mainHandler = new Handler();
	}
}
