/*
 * Robolectric tests of getting a book from its detail page through to the shelf. setUp resets the
 * app and logs on as user "test". Each test taps the download button twice and waits while started
 * services run. It then checks the shelf table, the unpacked content.opf and the toasts shown. A
 * priced book goes through two dialogs and a refusal until the server records it as paid. A fifth
 * download is refused while four are queued.
 */
package com.bridefen.android.screen.phone.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.launch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 9 (get a book from its detail page) and the end of job 10 (unpacked onto the shelf). */
@RunWith(RobolectricTestRunner.class)
public class GetBookTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		TestHost.logon("test", "123456");
	}

	@Test
	public void freeBookGoesFromTheDetailPageOntoTheShelf() throws Exception {
		final Activity info = TestHost.detailPage(0);
		final Button down = (Button) info.findViewById(R.id.info_down);
		assertEquals(info.getString(R.string.down_free), down.getText().toString());
		// The button is tapped twice, the same as TestHost.queue does.
		down.performClick();
		down.performClick();

		// Services run during this wait, so the download and unpacking take place here.
		TestHost.waitFor("book 101 unpacked", () -> new File(BookOpener.shelfDir + "101/content.opf").exists() && TestHost.onShelf(101));
		assertTrue(TestHost.toastShown(info.getString(R.string.down_into_downlist)));
		TestHost.waitFor("detail page refreshed", () -> down.getText().toString().equals(info.getString(R.string.down_read)));
		assertTrue(TestHost.toastShown("春江夜话" + info.getString(R.string.down_finish)));
		// Once the book is shelved, the download list is empty and the temp file is gone.
		assertTrue(DownloadTaskManager.getInstance(info).getTasks().isEmpty());
		assertTrue(!new File(BookOpener.downloadDir + "101.temp").exists());
		// The test ends only when no FinishDownloadThread is still alive.
		TestHost.waitFor("the unpacking thread ended", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof FinishDownloadThread), false);
	}

	@Test
	public void aUserWithoutAKeyStillGetsTheFreeBookOntoTheShelf() throws Exception {
		// The current user keeps a key field; it is set to an empty string here, and the free book
		// must still reach the shelf.
		ReflectionHelpers.setField(MyApplication.currentUser, "key", "");
		Button down = (Button) TestHost.detailPage(0).findViewById(R.id.info_down);
		down.performClick();
		down.performClick();
		TestHost.waitFor("book 101 unpacked", () -> TestHost.onShelf(101));
		assertTrue(new File(BookOpener.shelfDir + "101/content.opf").exists());
	}

	@Test
	public void pricedBookIsRefusedAsUnpaidThenDownloadedOncePaid() throws Exception {
		Activity info = TestHost.detailPage(1);
		Button down = (Button) info.findViewById(R.id.info_down);
		// A priced book's button shows its price, here 2.0 yuan.
		assertEquals("￥2.0", down.getText().toString());
		down.performClick();
		down.performClick();
		TestHost.waitFor("payment methods", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing a payment method opens a second, different dialog, and its positive button
		// sends the purchase.
		methods.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm != methods);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server refuses the unpaid book, so a payment error toast appears and no task is
		// created.
		TestHost.waitFor("the refusal", () -> TestHost.toastShown(info.getString(R.string.payment_error)));
		assertTrue(DownloadTaskManager.getInstance(info).getTasks().isEmpty());

		// After the server records the purchase, a freshly opened detail page downloads the same
		// book.
		TestHost.server.markPaid("10001", "102");
		final Activity again = TestHost.detailPage(1);
		down = (Button) again.findViewById(R.id.info_down);
		down.performClick();
		down.performClick();
		TestHost.waitFor("book 102 unpacked", () -> TestHost.onShelf(102));
		assertTrue(new File(BookOpener.shelfDir + "102/content.opf").exists());
	}

	@Test
	public void aFifthDownloadAtOnceIsRefused() throws Exception {
		// Four books queued with their services dropped fill the list, so the fifth request is
		// refused with a toast and the list stays at 4.
		TestHost.queue(0, 101);
		TestHost.queue(2, 103);
		TestHost.queue(3, 104);
		TestHost.queue(5, 106);
		Activity info = TestHost.detailPage(6);
		Button down = (Button) info.findViewById(R.id.info_down);
		down.performClick();
		down.performClick();
		TestHost.idle();
		assertTrue(TestHost.toastShown("超过最大限制下载次数，请稍后再下!"));
		assertEquals(4, DownloadTaskManager.getInstance(info).getTasks().size());
	}
}
