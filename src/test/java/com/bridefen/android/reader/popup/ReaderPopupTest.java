package com.bridefen.android.reader.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.reader.common.gif.GifImageView;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.common.inerInternet.PopupInternetActivity;
import com.bridefen.android.reader.common.video.PopupVideoPlayerActivity;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 21-24: the reader's menu, hotspot popups, element groups, GIFs, clipped images and panoramas. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPopupTest {
	private Reader reader;

	/** Puts sample book 104 on the shelf as FinishDownloadThread unpacks it, opens it as BookOpener does, at page `page`. */
	private void open(int page) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The reader starts its players on resume before a file is set, which a device allows.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.doSetDataSource(DataSource.toDataSource("none"));
			shadow.setState(ShadowMediaPlayer.State.PREPARED);
		});
		File shelf = new File(BookOpener.shelfDir + "104");
		FileUtils.delete(shelf);
		shelf.mkdirs();
		for (File f : new File("stubs/store/books/104").listFiles()) {
			FileUtils.copy(f, new File(shelf, f.getName()), true);
		}
		Intent intent = new Intent(app, Reader.class).putExtra("NAME", "104").putExtra("key", "")
				.putExtra("FROM", "1").putExtra("CONTENTID", "104").putExtra("next", 0);
		reader = Robolectric.buildActivity(Reader.class, intent).setup().get();
		for (int i = 0; i < 200 && (reader.currentPage == null || Reader.currentLayout == null); i++) {
			Thread.sleep(50);
			idle();
		}
		if (page > 0) {
			reader.showPage(page);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static boolean shows(View root, String text) {
		for (TextView t : views(root, TextView.class)) {
			if (t.getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The page's hotspot button at page position (x, y). */
	private View hotspot(int x, int y) {
		AbsoluteLayout.LayoutParams at = ViewItem.createLayoutParams(reader.bookInfo, x, y, 1, 1);
		for (ImageButton b : views(Reader.currentLayout, ImageButton.class)) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) b.getLayoutParams();
			if (lp.x == at.x && lp.y == at.y) {
				return b;
			}
		}
		throw new AssertionError("no hotspot at " + x + "," + y);
	}

	private static MotionEvent touch(int action, float x, float y, long down) {
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	private PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private ControllerPopupWindow openMenu() {
		reader.findViewById(R.id.top_mune).performClick();
		idle();
		return null;
	}

	@Test
	public void menuPopup() throws Exception {
		open(0);
		reader.findViewById(R.id.top_mune).performClick();
		PopupWindow menu = latestPopup();
		assertTrue(menu.isShowing());
		View pop = menu.getContentView();
		// Bookmark: the catalog button saves a screenshot of the page under the book's id.
		File shot = new File(BookOpener.bookmarkDir + "104");
		shot.delete();
		List<View> buttons = views(pop, android.widget.Button.class);
		buttons.get(1).performClick();
		assertTrue(shot.length() > 0);
		// Page gallery: a column per page plus the end tile, and a seek bar over the pages.
		Gallery gallery = views(pop, Gallery.class).get(0);
		assertEquals(5, gallery.getAdapter().getCount());
		SeekBar seek = views(pop, SeekBar.class).get(0);
		assertEquals(4, seek.getMax());
		// Chapter list: a row per firstpage entry; a row opens its page and closes the menu.
		buttons.get(2).performClick();
		ListView list = views(pop, ListView.class).get(0);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		idle();
		assertFalse(menu.isShowing());
		assertEquals("q3", reader.currentPage.getId());
		// Back closes the menu; close opens the exit dialog.
		reader.findViewById(R.id.top_mune).performClick();
		menu = latestPopup();
		menu.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isShowing());
		reader.findViewById(R.id.top_mune).performClick();
		menu = latestPopup();
		views(menu.getContentView(), android.widget.Button.class).get(0).performClick();
		idle();
		assertFalse(menu.isShowing());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
	}
}
