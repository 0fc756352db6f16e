package com.bridefen.android.screen.phone.down;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.bridefen.android.AppState;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.User;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.operation.ApiClient;
import com.bridefen.android.screen.phone.operation.ContentApiClient;
import com.bridefen.stub.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: a clean app state per test, the started services run as the system would
 * run them, a bounded wait, and a sample book opened in the reader.
 */
public final class TestHost {
	public static StoreServer server;

	private TestHost() {
	}

	/** Starts (or resets) the store and clears the app's process-wide state. */
	public static void setUp() throws Exception {
		resetState();
		server.setNotice("");
		Activity init = Robolectric.buildActivity(Activity.class).get();
		AppState.init(init, server.baseUrl(), "bfapp", "bridefen", "zh_CN", "bridefen", "1.0", 1);
		AppState.serverUrl = server.baseUrl();
		NetworkUtil.baseUrl = server.baseUrl();
		FileUtils.delete(new File(BookOpener.downloadDir));
		FileUtils.delete(new File(BookOpener.shelfDir));
		for (String dir : new String[] { BookOpener.downloadDir, BookOpener.shelfDir, BookOpener.picDir }) {
			new File(dir).mkdirs();
		}
	}

	/** Resets the store's data and the process-wide state an earlier test's "process" left behind. */
	public static void resetState() {
		server = StoreServer.startShared();
		server.reset();
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		MyApplication.appContext = RuntimeEnvironment.getApplication();
		MyApplication.channelList = null;
		MyApplication.channelIndex = -1;
		MyApplication.bookListPosition = 0;
		MyApplication.currentUser = null;
		MyApplication.shelfBooks = null;
		MyApplication.pollerThread = null;
		MyApplication.infoChannelCode = null;
		MyApplication.infoBookIndex = null;
		MyApplication.channelCode = null;
		MyApplication.channelName = null;
		MyApplication.cache.clear();
		DownloadService.threadRunning = false;
		DownloadService.interruptRequested = false;
		ReadStatus.userId = "";
		ReadStatus.sessionId = "";
		ReflectionHelpers.setStaticField(AppState.class, "currentUser", null);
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

	/** The detail page of the index-th book of channel 01, as the home tab shows it. */
	public static Activity detailPage(int index) {
		if (ContentApiClient.getInstance().loadContent(RuntimeEnvironment.getApplication(), "bridefen_01", 0, true, false, "t") != 200) {
			throw new AssertionError("channel contents");
		}
		MyApplication.infoChannelCode = "bridefen_01";
		MyApplication.infoBookIndex = "" + index;
		return page(tab(main(0)));
	}

	/** Puts the index-th book of channel 01 into the download list from its detail page. */
	public static void queue(int index, final int id) throws Exception {
		Button down = (Button) TestHost.detailPage(index).findViewById(R.id.info_down);
		down.performClick();
		down.performClick();
		TestHost.waitFor("task " + id, () -> task(id) != null, false);
		dropStartedServices();
	}

	public static DownloadTask task(int id) {
		for (Object t : DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication()).getTasks()) {
			if (((DownloadTask) t).getId() == id) {
				return (DownloadTask) t;
			}
		}
		return null;
	}

	/** Holds the downloads still: the services asked for so far are not run. */
	public static void dropStartedServices() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
	}

	/** True when the shelf table lists the book as unpacked. */
	public static boolean onShelf(int id) {
		DBAccess db = new DBAccess(RuntimeEnvironment.getApplication());
		List shelf = db.getUpzippedShelf();
		db.close();
		for (Object b : shelf) {
			if (((Book) b).getItems().get(0).getId() == id) {
				return true;
			}
		}
		return false;
	}

	/** The activity of the tab the main screen shows now. */
	public static Activity tab(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The page a group (home or setting tab) shows now. */
	public static Activity page(Activity group) {
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the main looper, a frame's time on, so lists lay out their rows too. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Waits up to 20 s for the condition, running the main looper and the started services. */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		waitFor(what, done, true);
	}

	/** As waitFor; without services, the services the app starts meanwhile are not run. */
	public static void waitFor(String what, Callable<Boolean> done, boolean services) throws Exception {
		for (int i = 0; i < 400; i++) {
			idle();
			if (services) {
				runStartedServices();
			}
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

	/**
	 * Puts sample book id on the shelf as FinishDownloadThread unpacks it and opens it as BookOpener
	 * does, for user 7, with media players that answer start() before loading as a device does.
	 */
	public static Reader openBook(String id) throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		User user = new User();
		user.setId("7");
		MyApplication.currentUser = user;
		File shelf = new File(BookOpener.shelfDir + id);
		FileUtils.delete(shelf);
		shelf.mkdirs();
		for (File f : new File("stubs/store/books/" + id).listFiles()) {
			FileUtils.copy(f, new File(shelf, f.getName()), true);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reader.class).putExtra("NAME", id).putExtra("key", "")
				.putExtra("FROM", "1").putExtra("CONTENTID", id).putExtra("next", 0);
		Reader reader = Robolectric.buildActivity(Reader.class, intent).setup().get();
		for (int i = 0; i < 200 && reader.findViewById(R.id.top_mune) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return reader;
	}

	/** Lets scrolls finish: the reader's pager and page scrollers run on the clock. */
	public static void settle(Reader r) {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			r.viewPager.computeScroll();
			if (r.scrollLayout != null) {
				r.scrollLayout.computeScroll();
			}
		}
	}

	/** True when some toast shown so far reads text. */
	public static boolean toastShown(String text) {
		return ShadowToast.showedToast(text);
	}
}
