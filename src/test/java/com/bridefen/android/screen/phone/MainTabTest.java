/*
 * Robolectric tests of the main screen's tab bar. A tab press changes the TabHost's current tag
 * and gives the new view an animation. The exit tab's dialog is shown without changing tab, and
 * its negative button leaves the activity running. clearOldCache deletes pictures by age. setUp
 * resets the shared state, opens the screen on tab 0 and runs the main looper 100 ms so the tab
 * content starts.
 */
package com.bridefen.android.screen.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.home.ChannelActivity;
import com.bridefen.android.screen.phone.launch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Job 2: the tab bar, and the exit tab's question on the visible screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	private Context app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestHost.resetState();
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("activityID", 0)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void tabsSwitchWithSlides() {
		assertEquals(MainActivity.homeTag, main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.tab_shelf).performClick();
		assertEquals(MainActivity.shelfTag, main.getTabHost().getCurrentTabTag());
		assertNotNull(main.getTabHost().getCurrentView().getAnimation());
		main.findViewById(R.id.tab_home).performClick();
		assertEquals(MainActivity.homeTag, main.getTabHost().getCurrentTabTag());
		assertNotNull(main.getTabHost().getCurrentView().getAnimation());
	}

	@Test
	public void exitTabAsksOnTheVisibleScreen() throws Exception {
		// The home group switches to ChannelActivity once its content loads; the wait runs no
		// services.
		TestHost.waitFor("the gallery", () -> currentHome() instanceof ChannelActivity, false);
		main.findViewById(R.id.tab_exit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The dialog must not move the tab bar away from home.
		assertEquals(MainActivity.homeTag, main.getTabHost().getCurrentTabTag());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void exitPurgesPicturesOlderThanThirtyDays() throws Exception {
		File old = new File(BookOpener.picDir + "old");
		File recent = new File(BookOpener.picDir + "recent");
		old.getParentFile().mkdirs();
		assertTrue(old.createNewFile() && recent.createNewFile());
		// The ages sit on either side of thirty days. 31 days is 2,678,400,000 ms, above int's
		// 2,147,483,647, so the long literal is needed; 29 days is 2,505,600,000 ms.
		old.setLastModified(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
		recent.setLastModified(System.currentTimeMillis() - 29L * 24 * 60 * 60 * 1000);
		((BaseActivity) currentHome()).clearOldCache();
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	/**
	 * The page the home tab's group shows now, found through the main screen's
	 * LocalActivityManager by homeTag.
	 */
	private android.app.Activity currentHome() {
		return ((GroupActivityControl) main.getLocalActivityManager().getActivity(MainActivity.homeTag))
				.getLocalActivityManager().getCurrentActivity();
	}
}
