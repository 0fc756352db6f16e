package com.bridefen.android.screen.phone.down;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bridefen.android.AppState;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.operation.ApiClient;
import com.bridefen.stub.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

/**
 * What the tests of the download centre, shelf and settings share: the host's part (Robolectric's
 * LocalActivityManager and getParent), a clean app state per test, the started services run as
 * the system would run them, and a bounded wait.
 */
public final class TestHost {
	public static StoreServer server;

	private TestHost() {
	}

	/** Starts (or resets) the store and clears the app's process-wide state. */
	public static void setUp() throws Exception {
		server = StoreServer.startShared();
		server.reset();
		server.setNotice("");
		// Robolectric (sdk 35) launches LocalActivityManager children only with the SDK-sandbox
		// flag off, and its ShadowActivity answers getParent() from its own field.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
				Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, (p, m, a) -> Boolean.FALSE));
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ParentSetter());
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		MyApplication.appContext = RuntimeEnvironment.getApplication();
		MyApplication.currentUser = null;
		MyApplication.pendingList = null;
		MyApplication.workerThread = null;
		MyApplication.sessionKey = null;
		MyApplication.lastMessage = null;
		MyApplication.currentTitle = null;
		MyApplication.currentAuthor = null;
		MyApplication.cache.clear();
		DownloadService.threadRunning = false;
		DownloadService.interruptRequested = false;
		ReadStatus.userId = "";
		ReadStatus.sessionId = "";
		ReflectionHelpers.setStaticField(AppState.class, "currentUser", null);
		Activity init = Robolectric.buildActivity(Activity.class).get();
		AppState.init(init, "http://127.0.0.1:18080/store", "bfapp", "bridefen", "zh_CN", "bridefen", "1.0", 1);
		for (String dir : new String[] { BookOpener.downloadDir, BookOpener.shelfDir, BookOpener.picDir }) {
			new File(dir).mkdirs();
		}
	}

	/** Logs on through the app's own account client; the user gets the key tickets are read with. */
	public static void logon(String name, String password) {
		int code = ApiClient.getInstance().switchAccount(RuntimeEnvironment.getApplication(), name, password);
		if (code != 200) {
			throw new AssertionError("logon " + name + ": " + code);
		}
	}

	/** The main screen on the given tab (0 home, 1 shelf), with its tab content running. */
	public static MainActivity main(int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("activityID", tab);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	/** The page a group (home or setting tab) shows now. */
	public static Activity page(Activity group) {
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 20 s for the condition, running the main looper and the started services. */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			idle();
			runStartedServices();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Creates and starts each service the app asked for, as the system would. */
	public static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	/** True when some toast shown so far reads text. */
	public static boolean toastShown(String text) {
		return ShadowToast.showedToast(text);
	}

	private static final class ParentSetter implements Application.ActivityLifecycleCallbacks {
		public void onActivityPreCreated(Activity a, Bundle b) {
			Activity parent = ReflectionHelpers.getField(a, "mParent");
			if (parent != null) {
				shadowOf(a).setParent(parent);
			}
		}

		public void onActivityCreated(Activity a, Bundle b) {
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}
}
