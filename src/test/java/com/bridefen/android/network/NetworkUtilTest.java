package com.bridefen.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.stub.StoreServer;

/** NetworkUtil's error paths (no server, an HTTP error status, an unreadable reply) against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
	private StoreServer server;
	private NetworkUtil util;
	private String[] saved;

	@Before
	public void setUp() {
		// Saves the base URL and the session statics that the tests overwrite, so tearDown can
		// restore them for other tests.
		saved = new String[] { NetworkUtil.baseUrl, ReadStatus.userId, ReadStatus.userName, ReadStatus.sessionId };
		server = StoreServer.startShared();
		// Called so each test starts from the server's initial state.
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
		// Port 0 binds a free port. Closing the socket right away leaves an address where nothing
		// listens, so the connection is refused.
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
		// With session "expired", the store is expected to answer the ticket request for 101 with
		// status 420, which must reach ApiException.getCode.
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
		// Points the base URL at a PNG picture, so the reply is image bytes rather than a reply
		// NetworkUtil can parse.
		NetworkUtil.baseUrl = server.baseUrl() + "/pic/book.png";
		util.getChannels("wdnsj", true);
	}
}
