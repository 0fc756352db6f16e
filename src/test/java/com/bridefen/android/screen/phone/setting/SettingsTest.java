/*
 * Drives the setting tab and its pages under Robolectric. settings() builds a fresh main screen,
 * switches to the setting tab and keeps its group. page() then returns whichever page the group
 * currently shows. Tests call each page's onClick handler directly with a null view and read the
 * next page from the group. Outcomes are checked through toasts that toast() waits for. tearDown
 * restores the server address, because one test replaces it.
 */
package com.bridefen.android.screen.phone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.AppState;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.MainActivity;
import com.bridefen.android.screen.phone.down.TestHost;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.screen.phone.operation.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 27-30: the setting tab and its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set by settings(); page() reads it, so settings() must run first in each test.
	 */
	private GroupActivitySetting group;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	/** Later tests of this JVM talk to the store's own address again. */
	@After
	public void tearDown() {
		// Both addresses are reset, since replacedServerAddress changes them through the
		// replace-server page.
		NetworkUtil.baseUrl = TestHost.server.baseUrl();
		AppState.serverUrl = TestHost.server.baseUrl();
	}

	/** The setting tab of a fresh main screen. */
	private SettingActivity settings() {
		MainActivity main = TestHost.main(1);
		// Clicking tab_setting switches the new main screen to the setting tab; idling lets that
		// tab's activities be created.
		main.findViewById(R.id.tab_setting).performClick();
		TestHost.idle();
		group = (GroupActivitySetting) TestHost.tab(main);
		// The setting group's first page is the settings page.
		return (SettingActivity) TestHost.page(group);
	}

	private Activity page() {
		TestHost.idle();
		return TestHost.page(group);
	}

	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Waits for the page's task to end in the given toast. */
	private static void toast(String text) throws Exception {
		// The toast text doubles as the wait's label, so a timeout names the toast that never
		// came.
		TestHost.waitFor(text, () -> TestHost.toastShown(text), false);
	}

	/** The account page of a user logged on from the logon page. */
	private AccountIsActivity logOn(String name, String password) throws Exception {
		// A logged-off user reaches the AccountNo page from here, then the logon page.
		settings().setting_BrideFen(null);
		((AccountNoActivity) page()).accountNO_logon_onClick(null);
		LogonActivity logon = (LogonActivity) page();
		type(logon, R.id.logon_logon_name, name);
		type(logon, R.id.logon_logon_password, password);
		logon.logon_logon_onClick(null);
		toast("登录成功");
		// After a successful logon the group shows the account page.
		return (AccountIsActivity) page();
	}

	@Test
	public void settingsPageShowsTheVersionAndTheAccountPageByLogonState() throws Exception {
		SettingActivity settings = settings();
		// Only the end of the version text is checked.
		assertTrue(((TextView) settings.findViewById(R.id.Version_Number)).getText().toString().endsWith("1.0 beta"));
		settings.setting_BrideFen(null);
		// Logged off, the account entry opens AccountNoActivity.
		assertTrue(page() instanceof AccountNoActivity);

		// After logging on as "mcp", a fresh setting tab shows the account page with the MCP row
		// visible.
		TestHost.logon("mcp", "123456");
		settings().setting_BrideFen(null);
		Activity account = page();
		assertEquals("MCP测试", ((TextView) account.findViewById(R.id.accountIS_replace_name)).getText().toString());
		assertEquals(View.VISIBLE, account.findViewById(R.id.accountIS_MCP).getVisibility());
	}

	@Test
	public void logOnFromTheSettingTab() throws Exception {
		settings().setting_BrideFen(null);
		((AccountNoActivity) page()).accountNO_logon_onClick(null);
		LogonActivity logon = (LogonActivity) page();
		logon.logon_logon_onClick(null);
		// Empty name and password are refused before any request is sent.
		toast("用户名密码不可为空！");

		AccountIsActivity account = logOn("test", "123456");
		assertEquals("测试用户", ((TextView) account.findViewById(R.id.accountIS_replace_name)).getText().toString());
		assertEquals(View.GONE, account.findViewById(R.id.accountIS_MCP).getVisibility());
		// The logon stores the user's key from the server reply.
		assertEquals("0123456789abcdef", MyApplication.currentUser.getKey());
	}

	@Test
	public void registerRefusesEmptyFieldsDifferentPasswordsAndABadMailThenRegisters() throws Exception {
		settings().setting_BrideFen(null);
		((AccountNoActivity) page()).accountNO_register_onClick(null);
		RegisterActivity register = (RegisterActivity) page();
		// The checks come in order: empty fields first, then differing passwords, then the mail;
		// each step corrects one field.
		register.register_register_onClick(null);
		toast("以上输入框不可为空！");
		type(register, R.id.register_register_name, "newreader");
		type(register, R.id.register_register_password, "abc123");
		type(register, R.id.register_register_password_ang, "abc124");
		type(register, R.id.register_register_mail, "new@example.com");
		register.register_register_onClick(null);
		toast("两次密码输入不一致！");
		type(register, R.id.register_register_password_ang, "abc123");
		// An address without "@" fails the mail check.
		type(register, R.id.register_register_mail, "new.example.com");
		register.register_register_onClick(null);
		toast("邮箱格式不正确！");

		// a dot before the @ and an ending longer than three letters are a good address
		type(register, R.id.register_register_mail, "new.reader@example.info");
		register.register_register_onClick(null);
		toast("注册成功");
		assertTrue(page() instanceof AccountIsActivity);
		assertEquals("newreader", MyApplication.currentUser.getName());
		// The new account must also log on through ApiClient with its password.
		assertEquals(200, ApiClient.getInstance().switchAccount(RuntimeEnvironment.getApplication(), "newreader", "abc123"));
	}

	@Test
	public void changePassword() throws Exception {
		logOn("test", "123456").accountIS_replace_password_onClick(null);
		ReplacePasswordActivity change = (ReplacePasswordActivity) page();
		// The name field comes filled in with the logged-on user's name.
		assertEquals("test", ((EditText) change.findViewById(R.id.replace_pwd_name)).getText().toString());
		type(change, R.id.replace_pwd_oldPwd, "123456");
		type(change, R.id.replace_pwd_newPwd, "654321");
		type(change, R.id.replace_pwd_agPwd, "654321");
		change.replace_password_onClick(null);
		toast("密码修改成功！");
		assertTrue(page() instanceof AccountIsActivity);
		// The server must accept the new password afterwards.
		assertEquals(200, ApiClient.getInstance().switchAccount(RuntimeEnvironment.getApplication(), "test", "654321"));
	}

	@Test
	public void switchUserToAnMcpTesterAndSeeTheMcpList() throws Exception {
		logOn("test", "123456").accountIS_replace_user_onClick(null);
		ReplaceUserActivity switchUser = (ReplaceUserActivity) page();
		type(switchUser, R.id.replace_user_newName, "mcp");
		type(switchUser, R.id.replace_user_password, "123456");
		switchUser.replace_user_onClick(null);
		toast("用户切换成功！");
		AccountIsActivity account = (AccountIsActivity) page();
		assertEquals("mcp", MyApplication.currentUser.getName());
		// Switching to "mcp" makes the MCP row visible on the account page.
		assertEquals(View.VISIBLE, account.findViewById(R.id.accountIS_MCP).getVisibility());

		account.accountIS_MCP_onClick(null);
		final ListView list = (ListView) page().findViewById(R.id.mcp_listview);
		// Waits until the list has an adapter and has laid out rows before checking the first row.
		TestHost.waitFor("the MCP list", () -> list.getAdapter() != null && list.getChildCount() > 0, false);
		// Eight entries are expected, and the first row's download button is shown.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mcp_btn_down).getVisibility());
	}

	@Test
	public void replacedServerAddressIsTheServerTheAppTalksTo() throws Exception {
		logOn("test", "123456").accountIS_replace_server_onClick(null);
		ReplaceServerActivity replace = (ReplaceServerActivity) page();
		type(replace, R.id.replace_server_url, "http://127.0.0.1:9/store");
		replace.replace_server_onClick(null);
		// Replacing the server sends the user back to AccountNoActivity.
		assertTrue(page() instanceof AccountNoActivity);
		assertEquals("http://127.0.0.1:9/store", NetworkUtil.baseUrl);
		// A logon then fails to get 200, proving that requests go to the replaced address.
		assertTrue(ApiClient.getInstance().switchAccount(RuntimeEnvironment.getApplication(), "test", "123456") != 200);
	}

	@Test
	public void helpPageIsLoadedFromTheServer() throws Exception {
		settings().setting_help(null);
		final WebView web = (WebView) page().findViewById(R.id.help_Web);
		TestHost.waitFor("the help page", () -> shadowOf(web).getLastLoadedUrl() != null, false);
		Activity help = page();
		// The expected URL is http_prefix followed by helpWeb and channel_code.
		String path = help.getString(R.string.helpWeb) + help.getString(R.string.channel_code);
		assertEquals(help.getString(R.string.http_prefix) + path, shadowOf(web).getLastLoadedUrl());
	}
}
