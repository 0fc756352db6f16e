package com.bridefen.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridefen.android.cache.SecretUtil;
import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.screen.phone.operation.ApiClient;
import com.bridefen.stub.StoreServer;

/** NetworkUtil's error paths and the store's purchase rule, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
	private StoreServer server;
	private NetworkUtil util;
	private String[] saved;

	@Before
	public void setUp() {
		saved = new String[] { NetworkUtil.baseUrl, ReadStatus.userId, ReadStatus.userName, ReadStatus.sessionId };
		server = StoreServer.startShared();
		server.reset();
		NetworkUtil.baseUrl = server.baseUrl();
		util = NetworkUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		NetworkUtil.baseUrl = saved[0];
		ReadStatus.userId = saved[1];
		ReadStatus.userName = saved[2];
		ReadStatus.sessionId = saved[3];
	}

	@Test
	public void noServerIsNoSignal() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		NetworkUtil.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/store";
		socket.close();
		try {
			util.getChannels("wdnsj", true);
			fail();
		} catch (ClientException e) {
			assertEquals("No Signal", e.getMessage());
		}
	}

	@Test
	public void httpErrorStatusIsApiException() throws Exception {
		try {
			util.logonByName("test", ApiClient.getInstance().md5("wrong"));
			fail();
		} catch (ApiException e) {
			assertEquals(412, e.getCode());
		}
		ReadStatus.sessionId = "expired";
		try {
			util.getTicket(101);
			fail();
		} catch (ApiException e) {
			assertEquals(420, e.getCode());
		}
	}

	@Test(expected = ResponseException.class)
	public void unreadableReplyIsResponseException() throws Exception {
		NetworkUtil.baseUrl = server.baseUrl() + "/pic/book.png";
		util.getChannels("wdnsj", true);
	}

	@Test
	public void priceBookStaysUnpaidUntilMarkedPaid() throws Exception {
		util.logonByName("test", ApiClient.getInstance().md5("123456"));
		assertEquals("10001", ReadStatus.userId);
		assertTrue(util.getPurchaseList(null, 102).isReady());
		assertEquals("Failure", util.pay(10001, 102, "vc", 2.0f).getStatus());
		try {
			util.getTicket(102);
			fail();
		} catch (ApiException e) {
			assertEquals(402, e.getCode());
		}
		server.markPaid("10001", "102");
		assertFalse(util.getPurchaseList(null, 102).isReady());
		assertEquals("bk102padpadpadpa", SecretUtil.decrypt(util.getTicket(102).trim(), "0123456789abcdef"));
	}
}
