/*
 * Runs the splash activity under Robolectric and checks where it hands on. Online it logs on, may
 * show a notice, and starts MainActivity on the home tab. Offline it shows a toast and starts the
 * shelf tab without logging on. runSplash drives one splash to its end, dismissing the notice when
 * one appears, and returns the intent it started. A Back press during the splash must finish it
 * with nothing started.
 */
package com.bridefen.android.screen.phone.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bridefen.android.AppState;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.down.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Job 1: the splash, online (logon, notice, home tab) and offline (shelf tab), and Back. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Each test starts from TestHost's reset state.
		TestHost.resetState();
		app = RuntimeEnvironment.getApplication();
	}

	private static boolean noticeShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** Runs a splash to its end and returns the intent it hands on with. */
	private Intent runSplash() throws Exception {
		BrideFenPhoneActivity splash = Robolectric.buildActivity(BrideFenPhoneActivity.class).setup().get();
		// Waits for either outcome, because the splash finishes on its own or stays open behind
		// the notice until it is dismissed.
		TestHost.waitFor("the notice or the main screen", () -> splash.isFinishing() || noticeShowing(), false);
		if (!splash.isFinishing()) {
			Dialog notice = ShadowDialog.getLatestDialog();
			assertEquals(MyApplication.currentUser.getNoticeInfo().getMessage(),
					((TextView) notice.findViewById(R.id.message)).getText().toString());
			notice.findViewById(R.id.positiveButton).performClick();
		} else {
			// Finishing without a dialog is accepted only when the user's notice message is empty.
			assertEquals("", MyApplication.currentUser.getNoticeInfo().getMessage());
		}
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void onlineLogsOnAndOpensTheHomeTab() throws Exception {
		Intent next = runSplash();
		// A successful start has created the shelf and picture directories.
		assertTrue(new File(BookOpener.shelfDir).isDirectory());
		assertTrue(new File(BookOpener.picDir).isDirectory());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("activityID", -1));
		// A new guest: an id and no name, kept for the next start.
		String guest = MyApplication.currentUser.getId();
		assertNotNull(guest);
		// AppState must have stored the guest's id for the next start.
		assertEquals(guest, AppState.loadUser(app).getUserId());

		// The next start logs on with the stored id, so the guest stays the same user.
		MyApplication.currentUser = null;
		runSplash();
		assertEquals(guest, MyApplication.currentUser.getId());
	}

	@Test
	public void offlineOpensTheShelfTab() throws Exception {
		// A null active network is what the splash treats as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BrideFenPhoneActivity splash = Robolectric.buildActivity(BrideFenPhoneActivity.class).setup().get();
		TestHost.waitFor("the shelf tab", () -> splash.isFinishing(), false);
		assertEquals("请确定已经连接无线网络，进入书架!", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("activityID", -1));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(MainActivity.shelfTag, main.getTabHost().getCurrentTabTag());
		// Offline, no logon happens, so no user is set.
		assertNull(MyApplication.currentUser);
	}

	@Test
	public void backLeavesTheSplash() throws Exception {
		BrideFenPhoneActivity splash = Robolectric.buildActivity(BrideFenPhoneActivity.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// The logon the fade started still ends, here rather than in a later test, and opens nothing.
		FutureTask<Void> drained = new FutureTask<>(() -> null);
		// The serial executor runs tasks in order, so when this empty task completes, the logon
		// queued earlier has also ended; the 10 s limit bounds the wait.
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		drained.get(10, TimeUnit.SECONDS);
		// Idling the main looper delivers that logon's result, which must start nothing and show
		// no dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
