/*
 * Robolectric tests of the shelf tab. setUp logs on and saves book 101's picture. It then clicks
 * the download button of the first detail page twice and waits until the book shows as the only
 * shelf row. The fields main, shelf and list are filled there, and every test works on that row 0.
 * The tests check the cover and the delete flow, opening the book in the reader, and the back key,
 * dialogs and receiver once the tab is closed.
 */
package com.bridefen.android.screen.phone.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.launch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 11 and 12: the shelf list, its edit mode and delete, and opening a book in the reader. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
	private MainActivity main;
	private ShelfActivity shelf;
	private ListView list;

	/** The shelf tab open while book 101 is bought from its detail page and downloaded. */
	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		TestHost.logon("test", "123456");
		// the book's picture, saved where the store's book list saves it
		NetworkUtil.getInstance(RuntimeEnvironment.getApplication()).downloadFile(RuntimeEnvironment.getApplication(),
				NetworkUtil.baseUrl + "?action=picture&name=101", BookOpener.picDir + "101");
		main = TestHost.main(1);
		shelf = (ShelfActivity) TestHost.tab(main);
		list = (ListView) shelf.findViewById(R.id.shelf_List);
		// The shelf must start empty, so the single row waited for below can only come from this
		// download.
		assertEquals(0, list.getAdapter().getCount());
		Button down = (Button) TestHost.detailPage(0).findViewById(R.id.info_down);
		down.performClick();
		down.performClick();
		// Both counts are required: the adapter may already report the book before the ListView
		// has a laid-out child, and the tests read list.getChildAt(0) directly.
		TestHost.waitFor("the finished book on the shelf", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
	}

	@Test
	public void finishedBookIsListedWithItsCoverAndDeletedAfterTheConfirm() throws Exception {
		assertEquals("春江夜话", ((TextView) list.getChildAt(0).findViewById(R.id.shelf_item_name)).getText().toString());
		Bitmap cover = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.shelf_item_image)).getDrawable()).getBitmap();
		// The row's bitmap is compared pixel for pixel with the file saved in setUp, so the cover
		// must come from that saved picture.
		assertTrue(cover.sameAs(BitmapFactory.decodeFile(BookOpener.picDir + "101")));

		shelf.findViewById(R.id.head_edit).performClick();
		assertTrue(shelf.findViewById(R.id.shelf_layout_delete).isShown());
		// In edit mode the head button's text switches to the "complete" string; the delete bar
		// appears at the same time.
		assertEquals(shelf.getString(R.string.shelf_complete), ((Button) shelf.findViewById(R.id.head_edit)).getText().toString());
		TestHost.idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.shelf_item_cb)).isChecked());
		shelf.findViewById(R.id.shelf_layout_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.positiveButton).performClick();
		// a touch lays out the rows again (touch mode entered) once the delete thread is done,
		// before its rebind reaches the UI thread
		for (int i = 0; i < 400 && shelf.deleting; i++) {
			Thread.sleep(50);
		}
		list.onTouchModeChanged(true);

		// Both the adapter and the stored state are checked: the shelf record for 101 and the
		// book's folder under shelfDir must be gone.
		TestHost.waitFor("the shelf emptied", () -> list.getAdapter().getCount() == 0);
		assertFalse(TestHost.onShelf(101));
		assertFalse(new File(BookOpener.shelfDir + "101").exists());
	}

	@Test
	public void shelfBookOpensInTheReaderOrTellsItsFileIsGone() throws Exception {
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Reader.class.getName(), open.getComponent().getClassName());
		assertEquals("101", open.getStringExtra("NAME"));
		// The reader receives the book id under "NAME" and the book's key under "key"; both extras
		// are checked.
		assertEquals("spring0riverkey1", open.getStringExtra("key"));

		// Only the file is removed, so the row stays in the list and the next click on it reaches
		// the missing-file message instead of the reader.
		FileUtils.delete(new File(BookOpener.shelfDir + "101"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog gone = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shelf.getString(R.string.file_notExist), shadowOf(gone).getMessage().toString());
	}

	@Test
	public void deletePromptLeftWithBackLeavesTheExitPromptAnExitAndClosingDropsTheReceiver() throws Exception {
		shelf.findViewById(R.id.head_edit).performClick();
		TestHost.idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		shelf.findViewById(R.id.shelf_layout_delete).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Back on the delete prompt must only close it: the delete must not start.
		prompt.onBackPressed();
		TestHost.idle();
		assertFalse(prompt.isShowing());
		shelf.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("确定退出？", ((TextView) exit.findViewById(R.id.message)).getText().toString());
		// deleting is still false after the exit dialog appears, so the earlier prompt did not
		// start a delete.
		assertFalse(shelf.deleting); // the confirm button now exits, it does not delete

		// Destroying the tab's activities must unregister the shelf's download-finished receiver;
		// the shadow application is then searched for it.
		main.getLocalActivityManager().removeAllActivities();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(MyApplication.downloadFinishAction)).contains(shelf.finishReceiver));
	}
}
