/*
 * Exercises the home tab of the main screen under Robolectric. Each UI test opens MainActivity on
 * the home tab and waits for the channel gallery. It then walks through openHome, openList and
 * openInfo to a channel's book list and a book's detail page. current() reads the visible page
 * from the home tab's group on every call, so each wait re-checks whichever page is showing. The
 * later tests check comment and purchase parsing, channel filtering against a local HttpServer,
 * and text cut-off in a book-list row.
 */
package com.bridefen.android.screen.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.Comment;
import com.bridefen.android.models.CommentSummary;
import com.bridefen.android.models.PurchaseList;
import com.bridefen.android.models.PurchaseRecord;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.mywigdet.MyTextView;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.GroupActivityControl;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.model.BookCategory;
import com.bridefen.android.screen.phone.operation.ApiClient;
import com.bridefen.android.screen.phone.operation.ContentApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Jobs 3-8: the home tab against the stand-in store, from the main screen's home tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * Application context from Robolectric, fetched again before each test.
	 */
	private Context app;
	/**
	 * Set only by openHome; current() and galleryShown() dereference it, so neither may run before
	 * openHome.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Runs before each test so it starts from TestHost's reset state rather than from what an
		// earlier test left in MyApplication's static fields.
		TestHost.resetState();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Uses a single label for every wait here, so a timeout in any of these tests is reported as
	 * "the store page".
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		TestHost.waitFor("the store page", done, false);
	}

	private Activity current() {
		// The home tab hosts a GroupActivityControl under MainActivity.homeTag, and the shown page
		// is that group's current activity, so the result follows every navigation inside the tab.
		GroupActivityControl group = (GroupActivityControl) main.getLocalActivityManager().getActivity(MainActivity.homeTag);
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private ChannelActivity openHome() throws Exception {
		// Extra 0 starts the main screen on the home tab; SplashTest expects 1 to mean the shelf
		// tab.
		Intent intent = new Intent(app, MainActivity.class).putExtra("activityID", 0);
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// setup() only brings the activity to resumed; the gallery gets its adapter later, once
		// channels load, so the cast below waits for that.
		waitFor(() -> galleryShown());
		return (ChannelActivity) current();
	}

	/**
	 * All three checks are needed because while loading the page may not yet be a ChannelActivity,
	 * and gallery or its adapter may still be null.
	 */
	private boolean galleryShown() {
		return current() instanceof ChannelActivity && ((ChannelActivity) current()).gallery != null
				&& ((ChannelActivity) current()).gallery.getAdapter() != null;
	}

	private BookListActivity openList(int channel) throws Exception {
		ChannelActivity home = openHome();
		// Clicks with a null view, passing the channel index as both position and id, as a tap on
		// that gallery item would.
		home.gallery.performItemClick(null, channel, channel);
		// A non-null list adapter marks the channel's first page of books as loaded.
		waitFor(() -> current() instanceof BookListActivity && ((BookListActivity) current()).bookList.getAdapter() != null);
		return (BookListActivity) current();
	}

	private InfoActivity openInfo(int book) throws Exception {
		BookListActivity list = openList(0);
		// Selects the row first and advances the main looper's clock by 100 ms so posted work runs
		// before the click; detailShowsTheBook relies on this row being restored after Back.
		list.bookList.setSelection(book);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		list.bookList.performItemClick(null, book, book);
		// The detail page counts as loaded once its comment summary is set.
		waitFor(() -> current() instanceof InfoActivity && ((InfoActivity) current()).comments != null);
		return (InfoActivity) current();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fails at once when there is no dialog or the latest one is closed, so callers can use the
	 * result directly.
	 */
	private static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	private void logOn(Dialog form, String name, String password) throws Exception {
		((EditText) form.findViewById(R.id.username)).setText(name);
		((EditText) form.findViewById(R.id.passwd)).setText(password);
		// Clearing toasts first makes the wait below stop on this logon's toast, not on one left
		// from earlier.
		ShadowToast.reset();
		form.findViewById(R.id.positiveButton).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private String registerUser(String name, String password) throws Exception {
		NetworkUtil.getInstance(app).register(name, ApiClient.getInstance().md5(password), name + "@store.test");
		return name;
	}

	private static ListAdapter comments(InfoActivity info) {
		return ((ListView) info.findViewById(R.id.info_comment_List)).getAdapter();
	}

	/** "评论" sits beside the comment count. */
	private static Button commentButton(InfoActivity info) {
		// Takes the first Button among the siblings of the comment count, so another Button placed
		// earlier in that row would be clicked instead.
		ViewGroup row = (ViewGroup) info.findViewById(R.id.info_commentNUM).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof Button) {
				return (Button) row.getChildAt(i);
			}
		}
		throw new AssertionError("no comment button");
	}

	@Test
	public void galleryShowsChannelsWithPicturesAndOpensAList() throws Exception {
		ChannelActivity home = openHome();
		// At least two channels are needed because the test opens the second one.
		assertTrue(MyApplication.channelList.size() >= 2);
		assertEquals(MyApplication.channelList.size(), home.gallery.getAdapter().getCount());
		Channel first = (Channel) MyApplication.channelList.get(0);
		// The header shows the selected channel's name only after the gallery's selection is
		// handled, hence the wait.
		waitFor(() -> first.getName().equals(home.headText.getText().toString()));
		// The picture name is the channel code minus the channel_code string and "_": with
		// channel_code "c", code "c_1" gives picDir + "1".
		String picture = BookOpener.picDir + first.getCode().replaceAll(app.getString(R.string.channel_code) + "_", "");
		waitFor(() -> new File(picture).exists());

		Channel second = (Channel) MyApplication.channelList.get(1);
		home.gallery.performItemClick(null, 1, 1);
		waitFor(() -> current() instanceof BookListActivity);
		// Clicking a channel stores its code in MyApplication.channelCode, the key the list and
		// later tests use to read the cache.
		assertEquals(second.getCode(), MyApplication.channelCode);
		assertEquals(second.getName(), text(current(), R.id.head_text));

		// Back returns to the gallery with the channel still selected.
		current().findViewById(R.id.head_back).performClick();
		waitFor(() -> galleryShown());
		// Back must restore the gallery with position 1 still selected.
		assertEquals(1, ((ChannelActivity) current()).gallery.getSelectedItemPosition());
	}

	@Test
	public void bookListShowsRowsAndMoreLoadsTheNextPage() throws Exception {
		BookListActivity list = openList(0);
		BookCategory category = (BookCategory) MyApplication.cache.get(MyApplication.channelCode);
		// The first page holds ten books; a larger total means a next page exists.
		assertEquals(10, category.getCount());
		assertTrue(category.getTotal() > 10);
		// The single footer is the more button.
		assertEquals(1, list.bookList.getFooterViewsCount());
		assertEquals("更多", list.moreButton.getText().toString());

		Book book = category.getBooks().get(0);
		View row = list.bookList.getAdapter().getView(0, null, list.bookList);
		assertEquals(book.getName(), ((TextView) row.findViewById(R.id.booklist_name)).getText().toString());
		assertEquals(book.getContent(), ((TextView) row.findViewById(R.id.booklist_content)).getText().toString());
		// Ratings are compared within 0.5 because a RatingBar snaps its value to its step size.
		assertEquals(book.getRating(), ((RatingBar) row.findViewById(R.id.home_book_ratingBar)).getRating(), 0.5f);
		assertEquals(book.getRatingCount() + "个人评价过", ((TextView) row.findViewById(R.id.booklist_valuation)).getText().toString());
		waitFor(() -> new File(BookOpener.picDir + book.getFileName()).exists());

		list.moreButton.performClick();
		// The label switches to loading at once on the click, before the next page arrives.
		assertEquals("正在加载......", list.moreButton.getText().toString());
		// With a total of 14 the expected count is 14; with 35 it is 20, as only one more page of
		// ten is loaded.
		int expected = Math.min(20, category.getTotal());
		waitFor(() -> category.getCount() == expected && "更多".equals(list.moreButton.getText().toString()));
		// Rows 0 and 10 must differ, proving the second page appended new books rather than
		// repeating the first.
		assertNotEquals(category.getBooks().get(0).getId(), category.getBooks().get(10).getId());
		// The adapter's count includes the footer, so it is subtracted.
		assertEquals(expected, list.bookList.getAdapter().getCount() - list.bookList.getFooterViewsCount());
		// The footer stays only while books beyond the loaded ones remain.
		assertEquals(category.getTotal() > expected ? 1 : 0, list.bookList.getFooterViewsCount());
	}

	@Test
	public void detailShowsTheBookAndBackReturnsToTheListPosition() throws Exception {
		// Opens row 3, the fourth book of the first channel.
		InfoActivity info = openInfo(3);
		BookCategory category = (BookCategory) MyApplication.cache.get(MyApplication.channelCode);
		Book book = category.getBooks().get(3);
		Channel channel = (Channel) MyApplication.channelList.get(0);
		assertEquals(channel.getName(), text(info, R.id.head_text));
		assertEquals(book.getName(), text(info, R.id.info_name));
		// Only the date suffix is checked, in yyyy-MM-dd form; any leading label is ignored.
		assertTrue(text(info, R.id.info_time).endsWith(new SimpleDateFormat("yyyy-MM-dd").format(book.getPublishDate())));
		assertEquals(book.getRating(), ((RatingBar) info.findViewById(R.id.info_ratingBar)).getRating(), 0.5f);
		assertEquals(book.getContent(), text(info, R.id.info_content));
		float fee = book.getItems().get(0).getFee();
		// A zero fee shows down_free, otherwise "￥" plus the fee, so a fee of 2.5 shows "￥2.5".
		assertEquals(fee == 0 ? app.getString(R.string.down_free) : "￥" + fee, text(info, R.id.info_down));

		// The book arrives on the shelf as a finished download leaves it (row, then unpacked), and
		// the finished-download broadcast turns the button to "read".
		DBAccess db = new DBAccess(app);
		db.insertShelf(book, "k", 0);
		db.updateShelfUpzip(book.getItems().get(0).getId(), 1);
		db.close();
		MyApplication.shelfBooks = null;
		// The finished-download broadcast names the item by its id as a string extra.
		app.sendBroadcast(new Intent(MyApplication.downloadFinishAction).putExtra("down_delete", "" + book.getItems().get(0).getId()));
		waitFor(() -> text(info, R.id.info_down).equals(app.getString(R.string.down_read)));

		int position = MyApplication.bookListPosition;
		// Opening row 3 recorded 3 as the list position, which Back must turn into the first
		// visible row.
		assertEquals(3, position);
		info.findViewById(R.id.head_back).performClick();
		waitFor(() -> current() instanceof BookListActivity && ((BookListActivity) current()).bookList.getAdapter() != null);
		assertEquals(position, ((BookListActivity) current()).bookList.getFirstVisiblePosition());
		assertEquals(channel.getName(), text(current(), R.id.head_text));
	}

	@Test
	public void commentsAndAReviewFromALoggedOnUser() throws Exception {
		// The nanoTime remainder gives a suffix of up to five digits, so repeated runs register
		// new names.
		String name = registerUser("reviewer" + System.nanoTime() % 100000, "secret1");
		// Logging on before the page opens makes the comment button open the review popup rather
		// than a logon dialog.
		assertEquals(200, ApiClient.getInstance().switchAccount(app, name, "secret1"));
		InfoActivity info = openInfo(0);
		assertTrue(info.comments.getCount() > 0);
		assertEquals(info.comments.getTotal() + "条评论", text(info, R.id.info_commentNUM));
		assertEquals(info.comments.getCount(), comments(info).getCount());

		commentButton(info).performClick();
		assertTrue(info.popupWindow.isShowing());
		info.popupWindow.getContentView().findViewById(R.id.popup_comment_Submiton).performClick();
		// Submitting without stars shows toast_write_star_review and closes the popup without
		// sending.
		assertEquals(app.getString(R.string.toast_write_star_review), ShadowToast.getTextOfLatestToast());
		assertFalse(info.popupWindow.isShowing());

		commentButton(info).performClick();
		// The total is read after reopening, so the +1 below counts only this review.
		int before = info.comments.getTotal();
		info.popupRatingBar.setRating(4);
		info.popupComment.setText("好书，值得一读");
		info.popupWindow.getContentView().findViewById(R.id.popup_comment_Submiton).performClick();
		waitFor(() -> app.getString(R.string.toast_submit_review_succeed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, info.comments.getTotal());
		// After a review the page's rating bar shows the new score value.
		assertEquals(info.score.getValue(), ((RatingBar) info.findViewById(R.id.info_ratingBar)).getRating(), 0.5f);
		assertEquals(info.comments.getTotal() + "条评论", text(info, R.id.info_commentNUM));
		boolean listed = false;
		// Every row is scanned because the new comment's position in the list is not fixed.
		for (int i = 0; i < comments(info).getCount(); i++) {
			listed |= "好书，值得一读".equals(((Comment) comments(info).getItem(i)).getContent());
		}
		assertTrue(listed);
	}

	@Test
	public void logOnFromTheDetailPageWithItsErrorToast() throws Exception {
		String name = registerUser("reader" + System.nanoTime() % 100000, "secret2");
		InfoActivity info = openInfo(0);
		// Dropping the current user after the page opens makes the page treat the reader as logged
		// off.
		MyApplication.currentUser = null;

		// Not logged on: "评论" asks to log on; a wrong password shows the server's error text.
		commentButton(info).performClick();
		logOn(shownDialog(), name, "wrong");
		// A wrong password yields the text stored for error 412.
		assertEquals(app.getString(R.string.net_info_password_userID_error_412), ShadowToast.getTextOfLatestToast());

		commentButton(info).performClick();
		logOn(shownDialog(), name, "secret2");
		assertEquals(app.getString(R.string.toast_login_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(name, MyApplication.currentUser.getName());

		// Logged on, a tap on the price or "free" label arms "download"; logged off again, the next
		// tap offers the choice between downloading and logging on.
		Button down = (Button) info.findViewById(R.id.info_down);
		down.performClick();
		// While logged on, the first tap only changes the label to down_down.
		assertEquals(app.getString(R.string.down_down), down.getText().toString());
		MyApplication.currentUser = null;
		down.performClick();
		Dialog choice = shownDialog();
		// Choosing pop_login closes the choice dialog and opens the logon form, recognised by its
		// username field.
		choice.findViewById(R.id.pop_login).performClick();
		assertFalse(choice.isShowing());
		Dialog form = shownDialog();
		assertTrue(form.findViewById(R.id.username) != null);
	}

	@Test
	public void leavingTheDetailPageUnregistersItsReceiver() throws Exception {
		openInfo(0).findViewById(R.id.head_back).performClick();
		waitFor(() -> current() instanceof BookListActivity);
		// No receiver for downloadFinishAction may still be a DeleteReceiver once the detail page
		// is left.
		for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(MyApplication.downloadFinishAction))) {
			assertFalse(r instanceof DeleteReceiver);
		}
	}

	@Test
	public void bookWithoutProductItemsShowsNoDownloadButton() throws Exception {
		BookListActivity list = openList(0);
		Book book = ((BookCategory) MyApplication.cache.get(MyApplication.channelCode)).getBooks().get(0);
		// The item id is read before the products are removed, so the broadcast below can still
		// name it.
		int item = book.getItems().get(0).getId();
		book.setProducts(null);
		list.bookList.performItemClick(null, 0, 0);
		waitFor(() -> current() instanceof InfoActivity && ((InfoActivity) current()).comments != null);
		assertEquals(View.GONE, current().findViewById(R.id.info_down).getVisibility());
		// A download finishing meanwhile leaves the page as it is.
		app.sendBroadcast(new Intent(MyApplication.downloadFinishAction).putExtra("down_delete", "" + item));
		// Passes as long as handling the broadcast on the page without a download button throws
		// nothing.
		TestHost.idle();
	}

	@Test
	public void commentAndPurchaseTextArriveWhole() throws Exception {
		// Comment content can arrive as an attribute or as element text; the entity must come back
		// decoded.
		CommentSummary summary = new CommentSummary("<response>\n <comments total=\"2\">\n  <comment id=\"1\" content=\"好书\"/>\n"
				+ "  <comment id=\"2\">上 &amp; 下</comment>\n </comments>\n</response>");
		assertEquals("好书", ((Comment) summary.getComments().get(0)).getContent());
		assertEquals("上 & 下", ((Comment) summary.getComments().get(1)).getContent());
		PurchaseList purchases = new PurchaseList("<response><purchase id=\"1\" type=\"vc\"><message>虚拟币 &amp; 短信</message></purchase></response>");
		assertEquals("虚拟币 & 短信", ((PurchaseRecord) purchases.getPurchases().get(0)).getMessage());
	}

	@Test
	public void adjacentNewsAgencyChannelsAreBothLeftOut() throws Exception {
		// Port 0 lets the system choose a free port, read back below for the base URL.
		HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] reply = ("<response><channel code=\"c\" name=\"root\" type=\"ROOT\"><channel code=\"c_1\" name=\"书\" type=\"BOOK\"/>"
				+ "<channel code=\"c_2\" name=\"报一\" type=\"NEWSAGENCY\"/><channel code=\"c_3\" name=\"报二\" type=\"NEWSAGENCY\"/>"
				+ "<channel code=\"c_4\" name=\"刊\" type=\"BOOK\"/></channel></response>").getBytes("UTF-8");
		store.createContext("/", ex -> {
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		store.start();
		String saved = NetworkUtil.baseUrl;
		// The base URL is restored in finally, so later tests reach the usual server even when
		// loadChannels fails.
		NetworkUtil.baseUrl = "http://127.0.0.1:" + store.getAddress().getPort() + "/store";
		try {
			assertEquals(200, ContentApiClient.getInstance().loadChannels(app));
		} finally {
			NetworkUtil.baseUrl = saved;
			store.stop(0);
		}
		// Of the four child channels, both adjacent NEWSAGENCY ones are dropped, leaving the two
		// BOOK channels in order.
		assertEquals(2, MyApplication.channelList.size());
		assertEquals("刊", ((Channel) MyApplication.channelList.get(1)).getName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bookListContentIsCutToTheLayoutsMaxLines() throws Exception {
		View row = LayoutInflater.from(app).inflate(R.layout.item_book_list, null);
		MyTextView content = (MyTextView) row.findViewById(R.id.booklist_content);
		StringBuilder text = new StringBuilder();
		// Sixty repetitions give 299 characters after trim, far more than the row's lines hold.
		for (int i = 0; i < 60; i++) {
			text.append("word ");
		}
		content.setText(text.toString().trim());
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// The text is checked after drawing, since the cut to "..." is expected to have happened
		// by the time the view is drawn.
		content.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertTrue(content.getText().toString().endsWith("..."));
	}
}
