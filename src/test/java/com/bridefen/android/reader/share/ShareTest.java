/*
 * Robolectric tests of the share flow: binding and unbinding two accounts from the settings tab,
 * posting with a stored token pair, binding from the reader's menu before posting, and dropping a
 * refused token. The StoreServer plays the remote service. The helpers allow and get walk its
 * authorize pages over plain HTTP with redirects off. authorize hands the resulting redirect to
 * the OauthWebView's WebViewClient, and store reads the token preference files the app writes. The
 * expected posts are checked against server.posts(name), each ending in " [pic]".
 */
package com.bridefen.android.reader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.setting.ShareActivity;
import com.bridefen.stub.StoreServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 31-32: bind the share accounts in Settings, post from the reader's share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private StoreServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		server = TestHost.server;
		app = RuntimeEnvironment.getApplication();
		// WeiboShareActivity keeps its QQ settings and token pair in static fields, so each test
		// starts with them null and no binding from an earlier test carries over.
		WeiboShareActivity.qqSettings = null;
		WeiboShareActivity.token = null;
		WeiboShareActivity.tokenSecret = null;
	}

	@Test
	public void bindAndUnbindInSettings() throws Exception {
		// The screen opens on tab 1 and then switches to the settings tab, whose group hosts both
		// the settings page and the share page.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("activityID", 1)).setup();
		main.get().findViewById(R.id.tab_setting).performClick();
		TestHost.idle();
		ActivityGroup group = (ActivityGroup) TestHost.tab(main.get());
		ArrayList<View> rows = new ArrayList<View>();
		// The share row is found by its text: findViewsWithText collects every view whose text
		// contains "分享", and the first one is taken.
		group.getLocalActivityManager().getActivity("SettingActivity").getWindow().getDecorView()
				.findViewsWithText(rows, "分享", View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
		TestHost.idle();
		ShareActivity share = (ShareActivity) group.getLocalActivityManager().getCurrentActivity();
		Button sina = (Button) share.findViewById(R.id.share_bind_sina);
		Button qq = (Button) share.findViewById(R.id.share_bind_tencent);
		assertEquals(share.getString(R.string.weibo_bind), sina.getText().toString());

		sina.performClick();
		// Sina binding starts OauthWebView with ID 1 and QQ binding with ID 3; nextStarted checks
		// the ID before running the page.
		authorize(nextStarted(1));
		qq.performClick();
		authorize(nextStarted(3));
		// The labels are read only after the main screen is paused and resumed, as when the user
		// comes back from the authorize pages.
		main.pause().resume();
		TestHost.idle();
		assertEquals(share.getString(R.string.weibo_off), sina.getText().toString());
		assertEquals(share.getString(R.string.weibo_off), qq.getText().toString());

		sina.performClick();
		TestHost.idle();
		// Unbinding asks for confirmation. The positive button removes only the Sina token, so the
		// QQ file must still hold its pair.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		assertEquals(share.getString(R.string.weibo_bind), sina.getText().toString());
		assertNull(store("token_store_sina").getString("oauth_token", null));
		assertNotNull(store("token_store_qq").getString("oauth_token", null));
	}

	@Test
	public void shareToBoundSinaPostsTheText() throws Exception {
		// The Sina service's OAuth root on the StoreServer, taken from a string resource.
		String base = app.getString(R.string.share_sina_base) + "oauth/";
		// The account was bound earlier: the user's token pair as the service handed it out.
		Matcher rt = Pattern.compile("oauth_token=([^&]+)").matcher(
				get(base + "request_token?oauth_callback=http%3A%2F%2F127.0.0.1%2Fcb", null));
		assertTrue(rt.find());
		// allow returns the redirect's Location, a callback URL with a query. The next line reuses
		// that query, from its '?' on, as the parameters of the access_token request.
		String location = allow(base + "authorize?oauth_token=" + rt.group(1));
		String reply = get(base + "access_token" + location.substring(location.indexOf('?')), null);
		// The reply must carry the token before the secret, joined by '&', or the pattern finds
		// nothing.
		Matcher at = Pattern.compile("oauth_token=([^&]+)&oauth_token_secret=([^&]+)").matcher(reply);
		assertTrue(reply, at.find());
		// Writing the pair into token_store_sina is what makes the share screen open as already
		// bound.
		store("token_store_sina").edit().putString("oauth_token", at.group(1))
				.putString("oauth_token_secret", at.group(2)).commit();
		WeiboShareActivity share = open(1);
		assertEquals(share.getString(R.string.weibo_binded_weibo), text(share, R.id.Bind));
		WeiboShareActivity.editText.setText("一本好书");
		// Four characters typed leave 136, so the counter's limit is 140 characters: 140 - 4 =
		// 136.
		assertEquals(String.format(share.getString(R.string.weibo_remaining_number_words), 136),
				text(share, R.id.text_remain));
		share.findViewById(R.id.weibo_share).performClick();
		// Services are not run here; the screen finishing after the post is the signal to check
		// the server.
		TestHost.waitFor("the post", () -> share.isFinishing(), false);
		assertEquals(Arrays.asList("一本好书 [pic]"), server.posts("sina"));
	}

	@Test
	public void shareToUnboundQqFromTheReaderBindsFirst() throws Exception {
		WeiboShareActivity share = shareFromReaderMenu();
		// Sharing from the reader writes a non-empty screenshot file named "shots" into the shots
		// directory.
		assertTrue(new File(BookOpener.shotsDir + "shots").length() > 0);
		assertEquals(share.getString(R.string.weibo_unbinded_weibo), text(share, R.id.Bind));
		assertEquals(share.getString(R.string.weibo_login_and_bind), text(share, R.id.weibo_share));
		share.findViewById(R.id.weibo_share).performClick();
		// Unbound, the share button starts OauthWebView for a result. The test runs that page
		// itself and then feeds RESULT_OK back with receiveResult.
		Intent bind = shadowOf(share).getNextStartedActivityForResult().intent;
		authorize(Robolectric.buildActivity(OauthWebView.class, bind).setup().get());
		shadowOf(share).receiveResult(bind, Activity.RESULT_OK, null);
		assertEquals(share.getString(R.string.weibo_share), text(share, R.id.weibo_share));
		share.findViewById(R.id.weibo_share).performClick();
		TestHost.waitFor("the post", () -> share.isFinishing(), false);
		// The post is the default share text, the format filled with the app name, and the server
		// records exactly one QQ post.
		assertEquals(Arrays.asList(String.format(app.getString(R.string.weibo_share_text_format),
				app.getString(R.string.app_name)) + " [pic]"), server.posts("qq"));
	}

	@Test
	public void refusedQqTokenOffersToBindAgain() throws Exception {
		// A QQ pair stored in an earlier run of the app; no QQ settings exist yet in this process.
		store("token_store_qq").edit().putString("oauth_token", "old")
				.putString("oauth_token_secret", "old").commit();
		// ID 3 is the QQ screen, so posting uses the old pair, which the server refuses.
		WeiboShareActivity share = open(3);
		share.findViewById(R.id.weibo_share).performClick();
		// A ProgressDialog is shown while posting, so the wait skips it and stops at the first
		// other dialog, the refusal.
		TestHost.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), false);
		// Confirming the refusal clears the stored QQ token and starts binding again with ID 3,
		// and nothing reaches the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		assertNull(store("token_store_qq").getString("oauth_token", null));
		Intent bind = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(OauthWebView.class.getName(), bind.getComponent().getClassName());
		assertEquals(3, bind.getIntExtra("ID", 0));
		assertTrue(server.posts("qq").isEmpty());
	}

	/**
	 * The share screen for one service ID, with CONTENT set to the same default text the reader
	 * path produces.
	 */
	private WeiboShareActivity open(int id) {
		String text = String.format(app.getString(R.string.weibo_share_text_format),
				app.getString(R.string.app_name));
		return Robolectric.buildActivity(WeiboShareActivity.class, new Intent(app,
				WeiboShareActivity.class).putExtra("ID", id).putExtra("CONTENT", text)).setup().get();
	}

	/** Opens sample book 104, opens the reader's menu and taps its QQ share button. */
	private WeiboShareActivity shareFromReaderMenu() throws Exception {
		Reader reader = TestHost.openBook("104");
		reader.findViewById(R.id.top_mune).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ArrayList<View> buttons = new ArrayList<View>();
		popup.getContentView().addTouchables(buttons);
		// The menu's buttons are told apart by their click listener's class name; every touchable
		// whose listener is a ShareToQQListener is tapped.
		for (View b : buttons) {
			if (b.hasOnClickListeners()
					&& shadowOf(b).getOnClickListener().getClass().getSimpleName().equals("ShareToQQListener")) {
				b.performClick();
			}
		}
		// The tap closes the menu and must start WeiboShareActivity with ID 3.
		assertFalse(popup.isShowing());
		Intent share = shadowOf(reader).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(3, share.getIntExtra("ID", 0));
		return Robolectric.buildActivity(WeiboShareActivity.class, share).setup().get();
	}

	/**
	 * Takes the next activity the app started, checks it is OauthWebView with the given ID, and
	 * runs it through setup.
	 */
	private OauthWebView nextStarted(int id) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OauthWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getIntExtra("ID", 0));
		return Robolectric.buildActivity(OauthWebView.class, intent).setup().get();
	}

	/** The user in the page: waits for the authorize page, taps allow; the WebView meets the callback. */
	private void authorize(final OauthWebView page) throws Exception {
		// The page has opened the authorize URL once the WebView reports a last loaded URL.
		TestHost.waitFor("the authorize page", () -> shadowOf(page.webView).getLastLoadedUrl() != null, false);
		// The redirect after allow is offered to the page's WebViewClient as the WebView would
		// offer it; true means the app handled the callback itself.
		assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
				allow(shadowOf(page.webView).getLastLoadedUrl())));
		TestHost.waitFor("the callback", () -> page.isFinishing(), false);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
	}

	/** Opens the authorize page, taps its allow link and returns where it redirects. */
	private static String allow(String authorizeUrl) throws Exception {
		String html = get(authorizeUrl, null);
		Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, allow.find());
		// A one-slot array serves as an out parameter: with it, get returns the Location header
		// instead of the body.
		String[] location = new String[1];
		get(allow.group(1), location);
		return location[0];
	}

	/**
	 * Redirects are off so a 3xx reply's Location can be read. With location set, only that header
	 * is read and null is returned; otherwise the whole UTF-8 body is returned, because the "\A"
	 * delimiter makes the input one token, and an empty body makes next() throw
	 * NoSuchElementException.
	 */
	private static String get(String url, String[] location) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
		if (location != null) {
			location[0] = conn.getHeaderField("Location");
			return null;
		}
		try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/**
	 * One preference file per service, named token_store_sina or token_store_qq, holds oauth_token
	 * and oauth_token_secret.
	 */
	private SharedPreferences store(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
