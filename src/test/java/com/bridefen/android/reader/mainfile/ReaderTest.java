/*
 * Drives the Reader activity end to end on sample books, and tests some of its parts alone. The
 * open helper zips a sample book, ciphering it with AES when asked, and unpacks it into the shelf
 * folder. It records the book in the shelf database, taps it in ShelfActivity and starts Reader
 * from the intent the shelf sends. Tests then turn pages with fake drags and raw touch events, tap
 * hotspots found by their page coordinates, and check page ids and texts in Reader.currentLayout.
 * The parts tested alone are BitmapManager's cache and locking, xor decryption, asset text,
 * AudioPlayer, ScrollLayout and EpubParser. Reader keeps state in statics, so setUp and tearDown
 * reset it.
 */
package com.bridefen.android.reader.mainfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridefen.android.ad.AdEngineService;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.app.ZipExtractor;
import com.bridefen.android.cache.SecretUtil;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.ProductItem;
import com.bridefen.android.models.User;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.common.SecureUtil;
import com.bridefen.android.reader.common.inerInternet.PopupInternetActivity;
import com.bridefen.android.reader.model.Volume;
import com.bridefen.android.reader.parser.EpubParser;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.shelf.ShelfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The reader on the sample books of the stand-in store (stubs/store/books, made by make_books.py there). */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Used both to cipher book 103 in open, through SecretUtil.padKey, and stored in its shelf
	 * row. Reader must therefore decipher with the same key it finds on the shelf.
	 */
	static final String KEY = "rainlanekey03abc";

	@Before
	public void setUp() {
		// Resets the statics that earlier tests change. The shelf list cache is cleared, text size
		// set to 16 and the first font chosen, which settingsPanelChangesFontSize relies on for
		// its 24/16 ratio. The selected page goes back to 0.
		MyApplication.shelfBooks = null;
		ConfigActivity.defaultTextSize = 16;
		ConfigActivity.fontIndex = 0;
		Reader.selectedPage = 0; // as leaving a book by its exit dialog does
		Reader.lastSelectedPage = 0;
		// As on a device, start() on a player with nothing loaded is an error, not a crash.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	@After
	public void tearDown() {
		// endPageButtonOpensWebPage sets a current user. It is cleared so later tests start signed
		// out.
		MyApplication.currentUser = null;
	}

	/**
	 * Book 101 opens on its start page p1, with text from the page, text read from a file, one
	 * video view, the 40-px-wide <img> picture, a menu button and a hotspot at page units (20,
	 * 300).
	 */
	@Test
	public void opensFromShelfOnStartPage() throws Exception {
		Reader r = open("101", "", false);
		assertEquals("p1", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Page one"));
		assertTrue(texts(Reader.currentLayout).contains("Text read from a file."));
		assertEquals(1, find(Reader.currentLayout, VideoView.class).size());
		assertNotNull(bitmapOfWidth(Reader.currentLayout, 40)); // <img>
		assertTrue(texts(Reader.currentLayout).contains("Chapter two")); // menu button
		assertNotNull(hotspot(r, 20, 300));
	}

	/**
	 * A swipe of -1 goes from p1 to p2, and a swipe of 1 back to p1.
	 */
	@Test
	public void swipesToNextPageAndBack() throws Exception {
		Reader r = open("101", "", false);
		swipe(r, -1);
		assertEquals("p2", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Page two"));
		swipe(r, 1);
		assertEquals("p1", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Page one"));
	}

	/**
	 * Page p2 has a sub-page p2a below it. A fast upward drag on the ScrollLayout moves it to
	 * screen 1 and makes p2a current.
	 */
	@Test
	public void flingsToSubPage() throws Exception {
		Reader r = open("101", "", false);
		swipe(r, -1);
		ScrollLayout s = r.scrollLayout;
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
		for (int i = 1; i <= 4; i++) {
			// The pointer moves to y 320, 240 and 160 at 20 ms steps and is lifted at 80, which is
			// 320 px in 80 ms, fast enough to count as a fling.
			s.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 160, 400 - 80 * i, 0));
		}
		TestHost.settle(r);
		assertEquals("p2a", r.currentPage.getId());
		assertEquals(1, s.getCurrentScreen());
		assertTrue(texts(Reader.currentLayout).contains("Page two, part 2"));
	}

	/**
	 * The hotspot at page units (20, 300) jumps to p3. p3's menu button labelled "Chapter one"
	 * then jumps to p2.
	 */
	@Test
	public void hotspotAndMenuButtonJump() throws Exception {
		Reader r = open("101", "", false);
		hotspot(r, 20, 300).performClick();
		TestHost.settle(r);
		assertEquals("p3", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Page three"));
		button(Reader.currentLayout, "Chapter one").performClick();
		TestHost.settle(r);
		assertEquals("p2", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Page two"));
	}

	/**
	 * The hotspot at (180, 300) opens hidden page h1 over p1. A tap on the layout closes it, and
	 * its text must then be gone.
	 */
	@Test
	public void hiddenPageOpensOverPageAndTapReturns() throws Exception {
		Reader r = open("101", "", false);
		hotspot(r, 180, 300).performClick();
		TestHost.settle(r);
		assertEquals("h1", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Hidden note"));
		Reader.currentLayout.performClick();
		TestHost.settle(r);
		assertEquals("p1", r.currentPage.getId());
		assertTrue(texts(Reader.currentLayout).contains("Page one"));
		assertFalse(texts(Reader.currentLayout).contains("Hidden note"));
	}

	/**
	 * User id 7 is set so the web URL can carry it. Three swipes from p1 reach index 3, whose
	 * first Button starts PopupInternetActivity with a URL holding the book id 101 as pkgid and 7
	 * as uid.
	 */
	@Test
	public void endPageButtonOpensWebPage() throws Exception {
		User user = new User();
		user.setId("7");
		MyApplication.currentUser = user;
		Reader r = open("101", "", false);
		for (int i = 0; i < 3; i++) {
			swipe(r, -1);
		}
		assertEquals(3, r.getCurrentIndex());
		find(Reader.currentLayout, Button.class).get(0).performClick();
		Intent web = shadowOf(r).getNextStartedActivity();
		assertEquals(new ComponentName(r, PopupInternetActivity.class), web.getComponent());
		assertTrue(web.getStringExtra("fileName").contains("pkgid=101&uid=7"));
	}

	/**
	 * Both sounds are registered as 1.5 s long. The sound playing on p1 has stopped after 2 s,
	 * while the one playing on p2 is still playing after 2 s because it loops.
	 */
	@Test
	public void pageSoundPlaysOnceOrLoops() throws Exception {
		String folder = BookOpener.shelfDir + "101/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "once.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "loop.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		Reader r = open("101", "", false);
		assertTrue(Reader.mediaController.player.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(Reader.mediaController.player.isPlaying());
		swipe(r, -1);
		assertTrue(Reader.mediaController.player.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(Reader.mediaController.player.isPlaying());
	}

	/**
	 * Book 103 is ciphered and opened with KEY. Reader must flag it encrypted (1) and decipher its
	 * text, its 320-px-wide background and its 40-px <img> picture.
	 */
	@Test
	public void encryptedBookShowsTextAndImages() throws Exception {
		Reader r = open("103", KEY, true);
		assertEquals(1, r.encrypted);
		assertTrue(texts(Reader.currentLayout).contains("Secret page"));
		assertTrue(texts(Reader.currentLayout).contains("Deciphered text."));
		assertNotNull(bitmapOfWidth(Reader.currentLayout, 320)); // background
		assertNotNull(bitmapOfWidth(Reader.currentLayout, 40)); // <img>
	}

	/**
	 * The back key shows the exit dialog. Confirming it must finish Reader and remove
	 * BookOpener.tempDir.
	 */
	@Test
	public void backAsksAndLeavesTheBook() throws Exception {
		Reader r = open("101", "", false);
		r.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(r.getString(R.string.exitTitle), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(r.isFinishing());
		assertFalse(new File(BookOpener.tempDir).exists());
	}

	/**
	 * Two taps 100 ms apart at (310, 260) open ConfigActivity for a result. The test picks the
	 * layoutFont1 radio button, presses back, and hands the result to Reader. The "Page one" text
	 * must then be 24/16 of its old size, for example 16 px becoming 24 px, within 0.1.
	 */
	@Test
	public void settingsPanelChangesFontSize() throws Exception {
		Reader r = open("101", "", false);
		float size = textView(Reader.currentLayout, "Page one").getTextSize();
		long t = SystemClock.uptimeMillis();
		for (long d : new long[] { 0, 100 }) {
			Reader.currentLayout.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, 310, 260, 0));
			Reader.currentLayout.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d + 20, MotionEvent.ACTION_UP, 310, 260, 0));
		}
		Intent intent = shadowOf(r).getNextStartedActivityForResult().intent;
		assertEquals(new ComponentName(r, ConfigActivity.class), intent.getComponent());
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
		for (RadioButton b : find(config.getWindow().getDecorView(), RadioButton.class)) {
			if (b.getText().toString().equals(r.getString(R.string.layoutFont1))) {
				b.performClick();
			}
		}
		button(config.getWindow().getDecorView(), r.getString(R.string.back)).performClick();
		assertTrue(config.isFinishing());
		// Delivers ConfigActivity's result code and intent to Reader as the system would on
		// return.
		shadowOf(r).receiveResult(intent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
		idle();
		assertEquals(size * 24 / 16, textView(Reader.currentLayout, "Page one").getTextSize(), 0.1f);
	}

	/**
	 * The shadow application binds AdEngineService's own binder, so Reader's bindService reaches a
	 * real service. Nothing is recorded after opening and 2 s of looper time, and the first page
	 * turn adds exactly one row.
	 */
	@Test
	public void recordsStatisticsEvent() throws Exception {
		AdEngineService service = Robolectric.buildService(AdEngineService.class).get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), AdEngineService.class), service.onBind(null));
		Reader r = open("101", "", false);
		assertNotNull(r.statService);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		DBAccess db = new DBAccess(r);
		assertEquals(0, db.countAdData());
		swipe(r, -1);
		assertEquals(1, db.countAdData());
		db.close();
	}

	// ---------------------------------------------------------------- bitmap cache, loaders, xor key

	@Test
	public void bitmapCacheDecodesAPlainStream() throws Exception {
		// The cache is cleared so loadStream must decode the stream instead of returning an
		// earlier bitmap.
		BitmapManager.getInstance().clear();
		InputStream in = new FileInputStream(PIC);
		Bitmap bitmap = BitmapManager.getInstance().loadStream("pic.png", in, "p1", null);
		in.close();
		assertNotNull(bitmap);
		assertEquals(40, bitmap.getWidth());
	}

	@Test
	public void bitmapCacheFreesPagesWhileNoKeepKeyIsSet() throws Exception {
		// Both pictures are tagged with pages, p1 and p2. clearNonThumbsExcept keeps only the
		// named key, and clearNonThumbs("p1") then leaves nothing.
		BitmapManager bm = cachePictures("p1", "p2");
		bm.clearNonThumbsExcept("a/pic.png");
		assertEquals(1, bm.getEntries().size());
		bm.clearNonThumbs("p1");
		assertTrue(bm.getEntries().isEmpty());
	}

	@Test
	public void bitmapCacheFreesUntaggedPictures() throws Exception {
		// One picture is untagged and the other tagged "p1thumb". clearNonThumbs("p1") leaves one
		// entry, and clearThumbs then frees it.
		BitmapManager bm = cachePictures(null, "p1thumb");
		bm.clearNonThumbs("p1");
		assertEquals(1, bm.getEntries().size());
		bm.clearThumbs();
		assertTrue(bm.getEntries().isEmpty());
	}

	@Test
	public void bitmapCacheTrimsWaitForALoadInProgress() throws Exception {
		// The loader thread holds the cache's monitor until loaded is counted down. Both trim
		// threads are still alive after 500 ms, which shows they wait for that monitor. Once it is
		// released, both finish and the cache is empty.
		final BitmapManager bm = cachePictures("p1", "9thumb");
		final CountDownLatch loading = new CountDownLatch(1);
		final CountDownLatch loaded = new CountDownLatch(1);
		Thread loader = new Thread(() -> {
			synchronized (bm) { // as a synchronized load method holds the cache
				loading.countDown();
				try {
					loaded.await();
				} catch (InterruptedException e) {
				}
			}
		});
		loader.start();
		loading.await();
		Thread byPage = new Thread(() -> bm.clearByPage("p1", 0));
		Thread distant = new Thread(() -> bm.clearDistantThumbs(0));
		byPage.start();
		distant.start();
		byPage.join(500);
		distant.join(500);
		assertTrue(byPage.isAlive());
		assertTrue(distant.isAlive());
		loaded.countDown();
		byPage.join();
		distant.join();
		assertTrue(bm.getEntries().isEmpty());
	}

	@Test
	public void xorDecryptionRepeatsAShortKey() {
		// The one-byte key repeats over every byte: 1^1=0, 2^1=3, 3^1=2, 4^1=5.
		assertArrayEquals(new byte[] { 0, 3, 2, 5 }, SecureUtil.xorBytes(new byte[] { 1, 2, 3, 4 }, new byte[] { 1 }));
	}

	@Test
	public void missingAssetTextIsEmpty() {
		// An asset that does not exist must read as "" rather than throw.
		assertEquals("", new AssetLoader().readAssetText("none.txt", RuntimeEnvironment.getApplication()));
	}

	private static final String PIC = "stubs/store/books/101/pic.png";

	/** An empty cache (no keep key) holding the sample picture under keys a/pic.png and b/pic.png. */
	private static BitmapManager cachePictures(String tagA, String tagB) throws Exception {
		// The cache is cleared first so only the two pictures loaded here are in it. Each load is
		// asserted so a decode failure shows up in the helper.
		BitmapManager bm = BitmapManager.getInstance();
		bm.clear();
		bm.setKeepKey("");
		byte[] png = Files.readAllBytes(new File(PIC).toPath());
		assertNotNull(bm.loadBytes(png, "a/pic.png", tagA, null));
		assertNotNull(bm.loadBytes(png, "b/pic.png", tagB, null));
		return bm;
	}

	// ---------------------------------------------------------------- sound players, sub-page pager, layout parse

	@Test
	public void loopingSoundOutsideReaderRestarts() throws Exception {
		// Per the test's name, -1 is the looping case. A 1.5 s file is still playing after 2 s of
		// looper time.
		String folder = "stubs/store/books/101/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "loop.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
		player.playFile(folder, "loop.wav", -1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(player.player.isPlaying());
	}

	@Test
	public void preparedSoundGivesWayToNextFile() throws Exception {
		String folder = "stubs/store/books/101/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "once.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "loop.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
		// The second prepareFile must replace the first file's data source rather than keep it.
		player.prepareFile(folder, "once.wav", 0);
		player.prepareFile(folder, "loop.wav", 0);
		assertEquals(DataSource.toDataSource(folder + "loop.wav"), shadowOf(player.player).getDataSource());
	}

	@Test
	public void assetSoundPlaysAfterPreparedSound() throws Exception {
		String folder = "stubs/store/books/101/";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder + "once.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		File file = new File(folder + "loop.wav");
		// An asset descriptor over loop.wav is registered under its file-descriptor data source,
		// so the shadow player knows its duration. Playing it right after a prepared file must
		// start it.
		AssetFileDescriptor asset = new AssetFileDescriptor(
				ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(asset.getFileDescriptor(), 0, file.length()),
				new ShadowMediaPlayer.MediaInfo(1500, 0));
		AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
		player.prepareFile(folder, "once.wav", 0);
		player.playAsset(asset, 0);
		assertTrue(player.player.isPlaying());
	}

	@Test
	public void inflatedScrollLayoutFlingsToNextScreen() {
		// The ScrollLayout is built with an attribute set, as inflation builds it, and given two
		// child screens laid out at 320x480. The same upward fling as in flingsToSubPage must move
		// it to screen 1.
		ScrollLayout s = new ScrollLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		s.addView(new View(RuntimeEnvironment.getApplication()));
		s.addView(new View(RuntimeEnvironment.getApplication()));
		s.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		s.layout(0, 0, 320, 480);
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
		for (int i = 1; i <= 4; i++) {
			s.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 160, 400 - 80 * i, 0));
		}
		idle();
		assertEquals(1, s.getCurrentScreen());
	}

	@Test
	public void layoutInputWithoutAttributesKeepsTheRest() {
		// An <input/> with no attributes must not stop parsing. The focus element after it still
		// becomes the page's one setting.
		Volume page = new EpubParser().parseLayout("<?xml version=\"1.0\" encoding=\"UTF-8\"?><page><input/>"
				+ "<focus x=\"20\" y=\"300\" width=\"120\" height=\"60\" type=\"page\" destination=\"p3.xml\"/></page>", null);
		assertEquals(1, page.getSettings().size());
	}

	@Test
	public void hiddenPageKeepsASlidingTap() throws Exception {
		// On hidden page h1, a slow slide leftwards of 30 px per second (90 px in all) is too slow
		// for a fling.
		Reader r = open("101", "", false);
		hotspot(r, 180, 300).performClick();
		TestHost.settle(r);
		assertEquals("h1", r.currentPage.getId());
		// A slow slide sideways (a fling goes to the reader's gesture detector).
		long t = SystemClock.uptimeMillis();
		r.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 240, 0));
		for (int i = 1; i <= 4; i++) {
			r.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 250 - 30 * i, 240, 0));
		}
		TestHost.settle(r);
		// Paging is off on the hidden page: the pager takes nothing, the page's tap returns.
		assertEquals(0, r.viewPager.getCurrentItem());
		assertEquals("p1", r.currentPage.getId());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Puts a sample book on the shelf as FinishDownloadThread does (its zip unpacked into the shelf
	 * folder, the shelf row marked unpacked), taps it on the shelf and starts the Reader it asks for.
	 * An encrypted book is ciphered as the store serves it (CIPHER.md).
	 */
	private Reader open(String id, String key, boolean cipher) throws Exception {
		// The book is zipped into the download folder as "<id>.temp".
		new File(BookOpener.downloadDir).mkdirs();
		File zip = new File(BookOpener.downloadDir + id + ".temp");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (File f : new File("stubs/store/books/" + id).listFiles()) {
			byte[] data = Files.readAllBytes(f.toPath());
			// content.opf and encryption.xml stay plain. Every other file is AES-ciphered with the
			// padded key.
			if (cipher && !f.getName().matches("content.opf|encryption.xml")) {
				Cipher c = Cipher.getInstance("AES");
				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SecretUtil.padKey(key).getBytes(), "AES"));
				data = c.doFinal(data);
			}
			out.putNextEntry(new ZipEntry(f.getName()));
			out.write(data);
			out.closeEntry();
		}
		out.close();
		// Deletes any copy left from an earlier test before unpacking.
		FileUtils.delete(new File(BookOpener.shelfDir + id));
		new ZipExtractor(2049).unzip(zip.getPath(), BookOpener.shelfDir + id);
		Book book = new Book();
		book.setName("Book " + id);
		ProductItem item = new ProductItem();
		item.setId(Integer.parseInt(id));
		List items = new ArrayList();
		items.add(item);
		book.setProducts(items);
		book.setContentId(Integer.parseInt(id));
		DBAccess db = new DBAccess(RuntimeEnvironment.getApplication());
		// The shelf row keeps the key and is marked unpacked, so the shelf opens the book from its
		// folder.
		db.insertShelf(book, key, 0);
		db.updateShelfUpzip(Integer.parseInt(id), 1);
		db.close();

		ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
		idle();
		ListView list = (ListView) shelf.findViewById(R.id.shelf_List);
		// Taps the first shelf row and checks that the intent it sends names this book.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		assertEquals(id, intent.getStringExtra("NAME"));
		Reader r = Robolectric.buildActivity(Reader.class, intent).setup().get();
		// Waits for Reader to load its pages for up to 200 rounds of a 20 ms sleep plus a
		// main-looper idle, until its root view is attached.
		for (int i = 0; i < 200 && (r.rootView == null || r.rootView.getParent() == null); i++) {
			Thread.sleep(20);
			idle();
		}
		assertNotNull("reader never showed its pages", r.rootView.getParent());
		TestHost.settle(r);
		return r;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A horizontal drag over more than half the page: -1 turns to the next page, 1 to the previous. */
	private static void swipe(Reader r, int direction) {
		r.viewPager.beginFakeDrag();
		// Drags 0.6 of the pager's width, for example 192 px on a 320-px pager, which is past the
		// halfway point needed to turn.
		r.viewPager.fakeDragBy(direction * r.viewPager.getWidth() * 0.6f);
		r.viewPager.endFakeDrag();
		TestHost.settle(r);
	}

	/** The hotspot button placed at page units (x, y). */
	private static View hotspot(Reader r, int x, int y) {
		// Matches ImageButtons that have a click listener and sit where the page units map on
		// screen: offset plus unit times scale, truncated. With offsetX 10, scale 1.5 and x 20,
		// that is 40.
		for (View v : find(Reader.currentLayout, android.widget.ImageButton.class)) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
			if (v.hasOnClickListeners() && lp.x == (int) (Reader.offsetX + x * Reader.scale)
					&& lp.y == (int) (Reader.offsetY + y * Reader.scale)) {
				return v;
			}
		}
		return null;
	}

	private static <T extends View> List<T> find(View root, Class<T> type) {
		// Searches depth first with the root itself checked first, so results follow layout order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView v : find(root, TextView.class)) {
			// Texts are trimmed, so checks ignore the surrounding whitespace in page files.
			texts.add(v.getText().toString().trim());
		}
		return texts;
	}

	private static TextView textView(View root, String text) {
		for (TextView v : find(root, TextView.class)) {
			if (v.getText().toString().trim().equals(text)) {
				return v;
			}
		}
		return null;
	}

	private static Button button(View root, String text) {
		// Casts the match, so the text must belong to a Button, and null passes through when
		// nothing matches.
		return (Button) textView(root, text);
	}

	/** An image view showing a decoded bitmap of the given width. */
	private static ImageView bitmapOfWidth(View root, int width) {
		for (ImageView v : find(root, ImageView.class)) {
			// Both the image and the background are checked, since a page background is set as the
			// view's background.
			for (Drawable d : new Drawable[] { v.getDrawable(), v.getBackground() }) {
				if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
						&& ((BitmapDrawable) d).getBitmap().getWidth() == width) {
					return v;
				}
			}
		}
		return null;
	}
}
