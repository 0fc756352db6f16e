package com.bridefen.android.reader.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import com.bridefen.android.cache.SecretUtil;
import com.bridefen.android.reader.common.gif.GifImageView;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.common.inerInternet.PopupInternetActivity;
import com.bridefen.android.reader.common.video.PopupVideoPlayerActivity;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Chapter;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Page;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Jobs 21-24: the reader's menu, hotspot popups, element groups, GIFs, clipped images and panoramas. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPopupTest {
	private Reader reader;

	/** Opens sample book 104 from its shelf folder, at page `page`. */
	private void open(int page) throws Exception {
		reader = TestHost.openBook("104");
		if (page > 0) {
			reader.showPage(page);
			TestHost.settle(reader);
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

	/** The last view of this class laid out on the page at the page rectangle (x, y, w, h). */
	private <T extends View> T at(Class<T> type, int x, int y, int w, int h) {
		AbsoluteLayout.LayoutParams at = ViewItem.createLayoutParams(reader.bookInfo, x, y, w, h);
		T found = null;
		for (T v : views(Reader.currentLayout, type)) {
			if (v.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
				if (lp.x == at.x && lp.y == at.y && lp.width == at.width && lp.height == at.height) {
					found = v;
				}
			}
		}
		assertNotNull(type.getSimpleName() + " at " + x + "," + y, found);
		return found;
	}

	/** Taps the page's hotspot at (x, y) (all sample hotspots are 140x40). */
	private void tapHotspot(int x, int y) {
		at(ImageButton.class, x, y, 140, 40).performClick();
		idle();
	}

	private static void tap(View v) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5, down));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5, down));
	}

	/** Drags across a view from (x1, y1) to (x2, y2), in page units. */
	private void drag(View v, int x1, int y1, int x2, int y2) {
		float s = reader.bookInfo.getScale();
		float ox = reader.bookInfo.getOffsetX(), oy = reader.bookInfo.getOffsetY();
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, ox + x1 * s, oy + y1 * s, down));
		SystemClock.sleep(300);
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, ox + (x1 + (x2 - x1) * i / 4) * s, oy + (y1 + (y2 - y1) * i / 4) * s, down));
		}
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, ox + x2 * s, oy + y2 * s, down));
		idle();
	}

	private static MotionEvent touch(int action, float x, float y, long down) {
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	private PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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
		List<android.widget.Button> buttons = views(pop, android.widget.Button.class);
		buttons.get(1).performClick();
		assertTrue(shot.length() > 0);
		// Page gallery: a column per page plus the end tile, and a seek bar over the pages.
		Gallery gallery = views(pop, Gallery.class).get(0);
		assertEquals(5, gallery.getAdapter().getCount());
		SeekBar seek = views(pop, SeekBar.class).get(0);
		assertEquals(4, seek.getMax());
		// A thumbnail opens its page and closes the menu.
		ViewGroup column = (ViewGroup) gallery.getAdapter().getView(1, null, gallery);
		column.getChildAt(0).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis()));
		gallery.performItemClick(column, 1, 1);
		for (int i = 0; i < 100 && menu.isShowing(); i++) {
			Thread.sleep(20);
			TestHost.settle(reader);
		}
		assertFalse(menu.isShowing());
		assertEquals("q2", reader.currentPage.getId());
		reader.findViewById(R.id.top_mune).performClick();
		menu = latestPopup();
		pop = menu.getContentView();
		buttons = views(pop, android.widget.Button.class);
		// Chapter list: a row per firstpage entry; a row opens its page and closes the menu.
		buttons.get(2).performClick();
		ListView list = views(pop, ListView.class).get(0);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		TestHost.settle(reader);
		assertFalse(menu.isShowing());
		assertEquals("q3", reader.currentPage.getId());
		// Back closes the menu; close opens the exit dialog.
		reader.findViewById(R.id.top_mune).performClick();
		menu = latestPopup();
		// The key goes to the menu's focused overlay (Robolectric neither lays popups out nor leaves touch mode).
		View overlay = menu.getContentView();
		overlay.layout(0, 0, 320, 480);
		overlay.setFocusableInTouchMode(true);
		assertTrue(overlay.requestFocus());
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isShowing());
		// A double tap on the overlay closes it too.
		reader.findViewById(R.id.top_mune).performClick();
		menu = latestPopup();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			menu.getContentView().dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, 200, 300, 0));
			menu.getContentView().dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 10, MotionEvent.ACTION_UP, 200, 300, 0));
		}
		assertFalse(menu.isShowing());
		reader.findViewById(R.id.top_mune).performClick();
		menu = latestPopup();
		views(menu.getContentView(), android.widget.Button.class).get(0).performClick();
		idle();
		assertFalse(menu.isShowing());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.dismiss();
	}

	@Test
	public void hotspotPopupsOpenAndClose() throws Exception {
		open(0);
		// Full-screen image: drag moves it, a tap closes it.
		tapHotspot(10, 100);
		PopupWindow image = latestPopup();
		assertTrue(image.isShowing());
		android.widget.ImageView big = views(image.getContentView(), android.widget.ImageView.class).get(0);
		Matrix before = new Matrix(big.getImageMatrix());
		long down = SystemClock.uptimeMillis();
		big.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100, down));
		big.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 130, down));
		big.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 140, 130, down));
		assertFalse(before.equals(big.getImageMatrix()));
		big.performClick();
		assertFalse(image.isShowing());
		// In-page GIF in the destination area; a tap removes it.
		tapHotspot(170, 100);
		GifView gif = at(GifView.class, 170, 150, 140, 100);
		gif.performClick();
		assertEquals(null, gif.getParent());
		// Full-screen text.
		tapHotspot(10, 260);
		PopupWindow text = latestPopup();
		assertNotSame(image, text);
		assertTrue(shows(text.getContentView(), "A note shown in a popup."));
		views(text.getContentView(), TextView.class).get(0).performClick();
		assertFalse(text.isShowing());
		// In-page HTML and in-page text, each closed by a tap.
		tapHotspot(170, 260);
		WebView html = at(WebView.class, 20, 310, 280, 100);
		assertTrue(shadowOf(html).getLastLoadData().data.contains("HTML"));
		tap(html);
		assertEquals(null, html.getParent());
		tapHotspot(10, 420);
		assertTrue(shows(Reader.currentLayout, "A note shown in a popup."));
		views(Reader.currentLayout, TextView.class).stream().filter(t -> t.getText().toString().startsWith("A note")).findFirst().get().performClick();
		assertFalse(shows(Reader.currentLayout, "A note shown in a popup."));

		reader.showPage(1);
		TestHost.settle(reader);
		// Link: the web page activity; in-page web view closed by a tap.
		tapHotspot(10, 10);
		Intent web = shadowOf(reader).getNextStartedActivity();
		assertEquals(PopupInternetActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("fileName").contains("action%3Dhelp"));
		tapHotspot(170, 10);
		WebView page = at(WebView.class, 20, 60, 280, 120);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("action=help"));
		tap(page);
		assertEquals(null, page.getParent());
		// Full-screen video: the player activity with the book's file; in-page video closed by a tap.
		tapHotspot(10, 190);
		Intent video = shadowOf(reader).getNextStartedActivity();
		assertEquals(PopupVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("clip.mp4", video.getStringExtra("fileName"));
		tapHotspot(170, 190);
		VideoView inPage = at(VideoView.class, 20, 240, 280, 120);
		assertTrue(inPage.isPlaying());
		inPage.performClick();
		assertEquals(null, inPage.getParent());
	}

	@Test
	public void textHotspotWithAMissingFileOpensAnEmptyPopup() throws Exception {
		open(0);
		assertTrue(new File(BookOpener.shelfDir + "104/note.txt").delete());
		tapHotspot(10, 260);
		PopupWindow text = latestPopup();
		assertTrue(text.isShowing());
		assertEquals("", views(text.getContentView(), TextView.class).get(0).getText().toString());
	}

	/** An encrypted page image's file is closed once its size is read. */
	@Test
	public void pageImagesCloseTheirFiles() throws Exception {
		ReaderConfig.getInstance(RuntimeEnvironment.getApplication());
		File folder = new File(BookOpener.tempDir, "blocks/");
		folder.mkdirs();
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SecretUtil.padKey("key").getBytes(), "AES"));
		Files.write(new File(folder, "q1.png").toPath(), cipher.doFinal(Files.readAllBytes(new File("stubs/store/books/104/q1.png").toPath())));
		Page page = new Page();
		page.setSelectedImage("q1.png");
		Chapter chapter = new Chapter();
		chapter.addPage(page);
		ItemData data = new ItemData();
		data.setMode(1);
		data.setType(1);
		data.setFolder(folder.getPath() + "/");
		data.setFileName("key");
		data.setScale(1);
		AbsoluteLayout layout = new AbsoluteLayout(RuntimeEnvironment.getApplication());
		int before = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 40; i++) {
			new PageFlipper(chapter).show(RuntimeEnvironment.getApplication(), layout, data, null);
		}
		assertTrue(new File("/proc/self/fd").list().length - before < 20);
	}

	/** A drag declined at the image's horizontal limit leaves the stored offset where the image is. */
	@Test
	public void declinedDragKeepsTheImageOffset() {
		ImageLayoutItem owner = new ImageLayoutItem(new Hyperlink());
		owner.topOverflow = 100;
		owner.bottomOverflow = -100;
		ImageTouchListener listener = new ImageTouchListener(owner);
		View image = new com.bridefen.android.reader.mainfile.ImageView(RuntimeEnvironment.getApplication());
		long down = SystemClock.uptimeMillis();
		listener.onTouch(image, touch(MotionEvent.ACTION_DOWN, 100, 100, down));
		assertFalse(listener.onTouch(image, touch(MotionEvent.ACTION_MOVE, 150, 105, down)));
		listener.onTouch(image, touch(MotionEvent.ACTION_UP, 150, 105, down));
		assertEquals(0f, listener.moveHeight, 0f);
		assertEquals(0f, listener.moveWidth, 0f);
	}

	@Test
	public void elementGroupsTurnBySwipeAndClick() throws Exception {
		open(2);
		assertTrue(shows(Reader.currentLayout, "Swipe chapter 1"));
		drag(at(android.widget.ImageView.class, 10, 10, 300, 200), 250, 100, 60, 105);
		assertTrue(shows(Reader.currentLayout, "Swipe chapter 2"));
		assertFalse(shows(Reader.currentLayout, "Swipe chapter 1"));
		assertTrue(reader.elementPlayer.player.isPlaying());

		assertTrue(shows(Reader.currentLayout, "Click chapter 1"));
		at(android.widget.ImageView.class, 110, 430, 90, 40).performClick();
		idle();
		assertTrue(shows(Reader.currentLayout, "Click chapter 2"));
		assertFalse(shows(Reader.currentLayout, "Click chapter 1"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gifsAnimateAndPageGadgetsWork() throws Exception {
		open(0);
		GifView gif = at(GifView.class, 80, 10, 60, 60);
		assertTrue(((Animatable) gif.getDrawable()).isRunning());

		reader.showPage(3);
		TestHost.settle(reader);
		// Hand animation: plays while the finger is on it.
		AbsoluteLayout handRoot = at(AbsoluteLayout.class, 10, 170, 140, 140);
		GifImageView hand = (GifImageView) handRoot.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		handRoot.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50, down));
		assertTrue(((Animatable) hand.getDrawable()).isRunning());
		handRoot.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50, down));
		assertFalse(((Animatable) hand.getDrawable()).isRunning());
		// Panorama: the stand-in renderer's view fills the image's place.
		View panoRoot = at(AbsoluteLayout.class, 10, 10, 300, 150);
		assertTrue(((ViewGroup) panoRoot).getChildAt(0).getClass().getName().startsWith("com.android.panoramagl.hellopanorama.PanoramaRenderer"));
		// Clipped image: dragging moves it inside its float area.
		android.widget.ImageView clip = at(android.widget.ImageView.class, 160, 170, 150, 150);
		Matrix before = new Matrix(clip.getImageMatrix());
		drag(clip, 250, 250, 200, 250);
		assertFalse(before.equals(clip.getImageMatrix()));
	}

	// Chapter areas against their links, text and video pop-ups, the page menu, web links.

	/** A chapter of `pages` pages at (100, 10) sized 150x200, each page holding one link at (x, 50) sized w x 30. */
	private static Chapter chapterWithLink(int pages, int x, int w) {
		Chapter chapter = new Chapter();
		chapter.setOffsetX(100);
		chapter.setOffsetY(10);
		chapter.setWidth(150);
		chapter.setHeight(200);
		for (int i = 0; i < pages; i++) {
			Page page = new Page();
			Hyperlink link = new Hyperlink();
			link.setSrc("pic.png");
			link.setOffsetX(x);
			link.setOffsetY(50);
			link.setWidth(w);
			link.setHeight(30);
			page.addHyperlink(link);
			chapter.addPage(page);
		}
		return chapter;
	}

	/** A link inside the chapter area overlaps it, also when it starts right of its own width or of the chapter's width. */
	@Test
	public void linkInsideAChapterAreaAwayFromTheOriginOverlapsIt() {
		assertFalse(BlockOverlap.hasSharedLinkOutside(chapterWithLink(2, 200, 30)));
		assertTrue(BlockOverlap.hasSharedLinkOutside(chapterWithLink(2, 260, 30)));
	}

	/** The swipe handler adds the link's second touch area only when the link lies outside the chapter area. */
	@Test
	public void swipeHandlerAddsNoSecondAreaForALinkInsideTheChapter() throws Exception {
		open(0);
		SwipeGestureHandler inside = new SwipeGestureHandler(chapterWithLink(2, 200, 30));
		inside.show(reader, Reader.currentLayout, reader.bookInfo, new HotspotInfo());
		assertEquals(1, inside.getViews().size());
		SwipeGestureHandler outside = new SwipeGestureHandler(chapterWithLink(2, 260, 30));
		outside.show(reader, Reader.currentLayout, reader.bookInfo, new HotspotInfo());
		assertEquals(2, outside.getViews().size());
	}

	/** An .htm text hotspot shows its page in a web view, reports it shown, and its spaces load as spaces. */
	@Test
	public void htmTextHotspotShowsInAWebViewWithItsSpaces() throws Exception {
		open(0);
		String html = "<p>An <b>HTM</b> note + more.</p>";
		java.nio.file.Files.write(new File(BookOpener.shelfDir + "104/note.htm").toPath(), html.getBytes("UTF-8"));
		com.bridefen.android.reader.model.Settings note = new com.bridefen.android.reader.model.Settings();
		note.setDestination("note.htm");
		note.setAreaX(20);
		note.setAreaY(310);
		note.setAreaWidth(280);
		note.setAreaHeight(100);
		TextElement element = new TextElement(note, null);
		assertTrue(element.show(reader, Reader.currentLayout, reader.bookInfo, new HotspotInfo()));
		WebView web = at(WebView.class, 20, 310, 280, 100);
		assertTrue(element.getViews().contains(web));
		assertEquals(html, android.net.Uri.decode(shadowOf(web).getLastLoadData().data));
	}

	/** A mode 0 html text item loads its spaces as spaces. */
	@Test
	public void assetHtmlTextItemLoadsItsSpaces() {
		com.bridefen.android.reader.model.Image item = new com.bridefen.android.reader.model.Image();
		item.setType("html");
		item.setContent("<p>Two words + one.</p>");
		item.setWidth(100);
		item.setHeight(50);
		ItemData data = new ItemData();
		data.setMode(0);
		data.setScale(1);
		AbsoluteLayout layout = new AbsoluteLayout(RuntimeEnvironment.getApplication());
		assertTrue(new TextLayoutItem(item).showContent(RuntimeEnvironment.getApplication(), layout, data, new HotspotInfo()));
		WebView web = (WebView) layout.getChildAt(0);
		assertEquals("<p>Two words + one.</p>", android.net.Uri.decode(shadowOf(web).getLastLoadData().data));
	}

	/** An html text item of a group page goes with the page's views when the group turns. */
	@Test
	public void htmlTextItemIsRemovedWithItsViews() throws Exception {
		open(0);
		com.bridefen.android.reader.model.Image item = new com.bridefen.android.reader.model.Image();
		item.setType("html");
		item.setContent("note.html");
		item.setOffsetX(170);
		item.setOffsetY(370);
		item.setWidth(140);
		item.setHeight(50);
		TextLayoutItem text = new TextLayoutItem(item);
		assertTrue(text.showContent(reader, Reader.currentLayout, reader.bookInfo, new HotspotInfo()));
		WebView web = at(WebView.class, 170, 370, 140, 50);
		text.removeViews(Reader.currentLayout);
		assertEquals(null, web.getParent());
	}

	/** A mode 0 type 1 video hotspot whose asset cannot be opened still adds its video view. */
	@Test
	public void assetVideoHotspotWithoutItsAssetStillShows() throws Exception {
		open(0);
		com.bridefen.android.reader.model.Settings clip = new com.bridefen.android.reader.model.Settings();
		clip.setDestination("clip.mp4");
		clip.setAreaX(20);
		clip.setAreaY(240);
		clip.setAreaWidth(280);
		clip.setAreaHeight(120);
		ItemData data = new ItemData();
		data.setMode(0);
		data.setType(1);
		data.setFolder("");
		data.setFileName("key");
		data.setScale(1);
		VideoElement element = new VideoElement(clip, null);
		assertTrue(element.show(reader, Reader.currentLayout, data, new HotspotInfo()));
		assertTrue(Reader.currentLayout.indexOfChild(views(Reader.currentLayout, VideoView.class).get(0)) >= 0);
	}

	/** The page menu's buttons share the scaled page's width along its bottom edge. */
	@Test
	public void pageMenuButtonsLineThePageBottom() throws Exception {
		open(0);
		List<android.widget.Button> row = new ArrayList<android.widget.Button>();
		for (android.widget.Button b : views(Reader.currentLayout, android.widget.Button.class)) {
			if (b.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
				row.add(b);
			}
		}
		assertEquals(4, row.size());
		ItemData page = reader.bookInfo;
		AbsoluteLayout.LayoutParams first = (AbsoluteLayout.LayoutParams) row.get(0).getLayoutParams();
		AbsoluteLayout.LayoutParams last = (AbsoluteLayout.LayoutParams) row.get(3).getLayoutParams();
		assertEquals(page.getOffsetX(), first.x);
		assertEquals(page.getOffsetX() + page.getBookWidth() * page.getScale(), last.x + last.width, 2);
		assertEquals(page.getOffsetY() + page.getBookHeight() * page.getScale(), last.y + last.height, 2);
	}

	/** A secure web link tapped in an html5 item loads in its web view. */
	@Test
	public void secureLinkInAWebItemLoads() {
		WebView web = new WebView(RuntimeEnvironment.getApplication());
		assertTrue(new LinkWebViewClient(null, web, RuntimeEnvironment.getApplication()).shouldOverrideUrlLoading(web, "https://localhost/help.html"));
		assertEquals("https://localhost/help.html", shadowOf(web).getLastLoadedUrl());
	}

	/** The reader turns a chapter by swiping when each page holds one same link outside the chapter area. */
	@Test
	public void swipeChapterIsOnePageLinkSharedOutsideTheArea() {
		Chapter chapter = new Chapter();
		chapter.setOffsetX(10);
		chapter.setOffsetY(10);
		chapter.setWidth(300);
		chapter.setHeight(200);
		for (int i = 0; i < 2; i++) {
			Page page = new Page();
			Hyperlink link = new Hyperlink();
			link.setOffsetX(0);
			link.setOffsetY(300);
			link.setWidth(100);
			link.setHeight(50);
			page.addHyperlink(link);
			chapter.addPage(page);
		}
		assertTrue(BlockOverlap.hasSharedLinkOutside(chapter));
		chapter.getPages().get(1).getLinks().get(0).setOffsetX(5);
		assertFalse(BlockOverlap.hasSharedLinkOutside(chapter));
		chapter.getPages().get(1).getLinks().get(0).setOffsetX(0);
		chapter.getPages().get(0).getLinks().get(0).setOffsetY(20);
		chapter.getPages().get(1).getLinks().get(0).setOffsetY(20);
		assertFalse(BlockOverlap.hasSharedLinkOutside(chapter));
	}
}
