/*
 * Robolectric tests of the download list. Books are queued from their detail pages, and the
 * services the app starts are dropped so nothing downloads until the test allows it. The list is
 * then worked through delete, pause and continue. savedStatus reads the task table: 0 is running,
 * 1 is paused, and -1 means no row. bookZip fetches the real archive with the app's session
 * headers so a half-written temp file can be planted for the resume.
 */
package com.bridefen.android.screen.phone.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.launch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Job 10: the download list, pause, continue (resuming with Range) and delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCentreTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		TestHost.logon("test", "123456");
	}

	/**
	 * Only rows already laid out are searched, matched by their down_tag_id tag; null when none
	 * carries the id.
	 */
	private static View row(ListView list, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Integer.valueOf(id).equals(list.getChildAt(i).getTag(R.id.down_tag_id))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Returns -1 when the table has no task with this id, as after a delete.
	 */
	private static int savedStatus(int id) {
		DBAccess db = new DBAccess(RuntimeEnvironment.getApplication());
		List tasks = db.getDownloadTasks();
		db.close();
		for (Object t : tasks) {
			if (((DownloadTask) t).getId() == id) {
				return ((DownloadTask) t).getStatus();
			}
		}
		return -1;
	}

	private static byte[] bookZip(int id) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(NetworkUtil.baseUrl + "?action=download&id=" + id).openConnection();
		c.setRequestProperty("x-bridefen-agent", "test");
		c.setRequestProperty("session-id", ReadStatus.sessionId);
		c.setRequestProperty("cookie", ReadStatus.sessionId);
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop ends when read returns 0 or -1.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void pauseContinueAndDeleteInTheDownloadCentre() throws Exception {
		TestHost.queue(0, 101);
		TestHost.queue(2, 103);
		MainActivity main = TestHost.main(1);
		main.findViewById(R.id.tab_down).performClick();
		TestHost.idle();
		Activity downPage = TestHost.tab(main);
		final ListView list = (ListView) downPage.findViewById(R.id.down_listview);
		TestHost.waitFor("the two rows", () -> list.getChildCount() == 2, false);
		assertEquals(2, list.getAdapter().getCount());
		// Drops the services started by queueing and by opening the page, so neither task runs
		// yet.
		TestHost.dropStartedServices();

		row(list, 103).findViewById(R.id.down_delete).performClick();
		// Both the task in memory and the adapter must lose 103 before the table is checked.
		TestHost.waitFor("103 deleted", () -> TestHost.task(103) == null && list.getAdapter().getCount() == 1, false);
		assertEquals(-1, savedStatus(103));
		TestHost.dropStartedServices();

		View row = row(list, 101);
		Button stop = (Button) row.findViewById(R.id.down_stop);
		assertEquals("暂停", stop.getText().toString());
		stop.performClick();
		// The button toggles its own label, the table records 1, and the manager counts nothing
		// downloading.
		assertEquals("开始", stop.getText().toString());
		assertEquals(1, savedStatus(101));
		assertEquals(0, DownloadTaskManager.getInstance(downPage).countDownloading());
		final DownloadItemHolder holder = (DownloadItemHolder) row.getTag();
		// The row's holder picks up the new status only when the list polls again.
		TestHost.waitFor("the list polled", () -> holder.status == 1, false);

		// an earlier transfer stopped half way: continuing asks only for the rest (Range)
		byte[] zip = bookZip(101);
		// For a 10,000-byte archive, 5,000 bytes are written; continuing must fetch only the
		// remaining 5,000 and still end with a valid book.
		FileOutputStream half = new FileOutputStream(BookOpener.downloadDir + "101.temp");
		half.write(zip, 0, zip.length / 2);
		half.close();
		stop.performClick();
		assertEquals("暂停", stop.getText().toString());
		assertEquals(0, savedStatus(101));
		// This wait runs the started services, so the download happens now.
		TestHost.waitFor("101 finished", () -> TestHost.onShelf(101));
		assertTrue(new File(BookOpener.shelfDir + "101/content.opf").exists());
		TestHost.waitFor("list emptied", () -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void aCorruptArchiveIsNotShelvedAndItsTaskCanBeFetchedAgain() throws Exception {
		// The task is queued, then completed directly on a temp file that is not an archive.
		TestHost.queue(0, 101);
		// With the picture directory gone there is no cover to copy, so unpacking is the only step
		// that can fail.
		FileUtils.delete(new File(BookOpener.picDir)); // no cover picture to copy
		FileOutputStream bad = new FileOutputStream(BookOpener.downloadDir + "101.temp");
		bad.write("not a zip archive".getBytes());
		bad.close();
		DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication()).completeDownload(101, RuntimeEnvironment.getApplication());
		// Failure puts the task in memory back to status 1 before the table row is written, hence
		// two waits.
		TestHost.waitFor("the task paused", () -> TestHost.task(101).getStatus() == 1, false);
		// the catch writes the table after the task in memory: wait for that write too
		TestHost.waitFor("the paused task saved", () -> savedStatus(101) == 1, false);
		assertEquals(1, savedStatus(101));
		assertFalse(TestHost.onShelf(101));
		// The bad temp file is removed and the book is not shelved, so the task can be fetched
		// again.
		assertFalse(new File(BookOpener.downloadDir + "101.temp").exists());
	}
}
