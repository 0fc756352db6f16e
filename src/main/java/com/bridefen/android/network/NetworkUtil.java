/*
 * Every store request goes through one shared instance. The public calls pass an action name and
 * name/value pairs to get or post. request turns these into a query and picks the method. send
 * opens the HTTP connection, checks the status and returns the raw reply bytes, which callers wrap
 * in models or read as text. getInstance is the only way to obtain the object; it stores the
 * context used by the connectivity check and resolves baseUrl. State is shared through statics:
 * each logon reply sets ReadStatus.userId and userName, and ReadStatus.sessionId is replaced
 * whenever a reply carries a session-id header, then sent on every later request.
 */
package com.bridefen.android.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridefen.android.AppState;
import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.CommentSummary;
import com.bridefen.android.models.ItemInfo;
import com.bridefen.android.models.PurchaseList;
import com.bridefen.android.models.Score;
import com.bridefen.android.models.User;
import com.bridefen.android.models.VcPayStatus;
import com.bridefen.android.screen.phone.launch.R;

/**
 * The book store back end. Every call is "<baseUrl>?action=NAME&..." (GET for reads, POST with a
 * form body for writes) with the headers DownloadService sends; replies are XML read by the models.
 * No connection gives ClientException("No Signal"), an HTTP error status ApiException(status), an
 * unreadable reply ResponseException.
 */
public class NetworkUtil {
	/**
	 * Static and shared by the whole process. Once it is non-null, base() never replaces it, so a
	 * value assigned before the first getInstance takes precedence over AppState.serverUrl.
	 */
	public static String baseUrl;
	private static NetworkUtil instance;
	/**
	 * Null until a getInstance call passes a context. While it is null, isConnected reports a
	 * connection and logonById falls back to ReadStatus.userId.
	 */
	private Context context;

	private NetworkUtil() {
	}

	/**
	 * synchronized keeps two threads from each creating an instance. Each call with a context
	 * replaces the stored one, keeping the application context when there is one.
	 */
	public static synchronized NetworkUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkUtil();
		}
		if (context != null) {
			instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		// Resolved on every call, so baseUrl gets filled once AppState.serverUrl or a context
		// becomes available.
		instance.base();
		return instance;
	}

	/** The server: AppState.serverUrl (R.string.http_prefix as AppState.init keeps it) unless set otherwise. */
	private String base() {
		if (baseUrl == null) {
			baseUrl = AppState.serverUrl;
		}
		// Second fallback, used only while the static is still null and a context is known.
		// baseUrl stays null when neither source has a value.
		if (baseUrl == null && context != null) {
			baseUrl = context.getString(R.string.http_prefix);
		}
		return baseUrl;
	}

	public User register(String name, String password, String nickName) throws ClientException, ResponseException, ApiException {
		return logon(post("register", "name", name, "password", password, "nickname", nickName));
	}

	public User logonByName(String name, String password) throws ClientException, ResponseException, ApiException {
		return logon(post("logon", "name", name, "password", password));
	}

	public User logonById() throws ClientException, ResponseException, ApiException {
		// The stored user's id is used first; a null id, or no context, falls back to the id left
		// by the last logon in ReadStatus.
		String id = context != null ? AppState.loadUser(context).getId() : null;
		return logon(post("logon", "id", id != null ? id : ReadStatus.userId));
	}

	/**
	 * With no pairs, the form body is just "action=guest".
	 */
	public User registerGuest() throws ClientException, ResponseException, ApiException {
		return logon(post("guest"));
	}

	public void changePassword(String oldPassword, String newPassword) throws ClientException, ResponseException, ApiException {
		post("changePassword", "old", oldPassword, "new", newPassword);
	}

	public User switchUser(String name, String password) throws ClientException, ResponseException, ApiException {
		return logon(post("switchUser", "name", name, "password", password));
	}

	public ItemInfo getDetail(String channelCode, boolean forceReload) throws ClientException, ResponseException, ApiException {
		// Booleans are sent as the strings "true" or "false".
		return new ItemInfo(get("detail", "code", channelCode, "force", "" + forceReload));
	}

	public ItemInfo getContents(String category, int startIndex, int pageSize, boolean itemListOnly, boolean shufflePop, String reqID) throws ClientException, ResponseException, ApiException {
		return new ItemInfo(get("contents", "code", category, "start", "" + startIndex, "count", "" + pageSize,
				"itemListOnly", "" + itemListOnly, "shuffle", "" + shufflePop, "reqId", reqID));
	}

	public ChannelList getChannels(String channelCode, boolean force) throws ClientException, ResponseException, ApiException {
		return new ChannelList(get("channels", "code", channelCode, "force", "" + force));
	}

	public CommentSummary getComments(int bookId, int start, int count) throws ClientException, ResponseException, ApiException {
		return new CommentSummary(get("comments", "id", "" + bookId, "start", "" + start, "count", "" + count));
	}

	public Score submitComment(int bookId, Integer score, String text) throws ClientException, ResponseException, ApiException {
		// A null score becomes the text "null" through concatenation, while a null text drops its
		// pair from the body in request.
		return new Score(post("comment", "id", "" + bookId, "score", "" + score, "text", text));
	}

	public String fetchKey(int bookId) throws ClientException, ResponseException, ApiException {
		// The reply body is returned as-is, without model parsing.
		return get("key", "id", "" + bookId);
	}

	public String getTicket(int itemId) throws ClientException, ResponseException, ApiException {
		return get("ticket", "id", "" + itemId);
	}

	/** A list that holds payment options is "ready": the item must be paid for first. */
	public PurchaseList getPurchaseList(Context context, int itemId) throws ClientException, ResponseException, ApiException {
		PurchaseList list = new PurchaseList(get("purchaseList", "id", "" + itemId));
		// Example: a list of two options gives ready = true; an empty list gives false.
		list.setReady(list.getCount() > 0);
		return list;
	}

	public VcPayStatus pay(int userId, int itemId, String payType, float price) throws ClientException, ResponseException, ApiException {
		return new VcPayStatus(post("pay", "userId", "" + userId, "id", "" + itemId, "type", payType, "fee", "" + price));
	}

	public void sendLog(Context context, String userId, long time, int count, String digest) throws ClientException, ApiException {
		// Calls request directly with an explicit array; the reply string is discarded, so no
		// ResponseException can arise.
		request(true, "log", new String[] { "userId", userId, "time", "" + time, "count", "" + count, "digest", digest });
	}

	/** Saves the file at url (absolute) to localPath. */
	public void downloadFile(Context context, String url, String localPath) throws ClientException, ApiException {
		// url is used as given rather than built from base(); a null body makes this a GET.
		byte[] data = send(url, null);
		File file = new File(localPath);
		// Data is written under "<localPath>.part" and then renamed, so the final name appears
		// only after the whole file is written. ImageViewLoader checks that final path to decide
		// whether to download.
		File temp = new File(localPath + ".part");
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(temp);
			out.write(data);
			out.close();
			temp.renameTo(file);
		} catch (IOException e) {
			// File errors surface as ClientException, the same type as network failures.
			throw new ClientException(e.toString());
		}
	}

	/**
	 * If constructing User throws, ReadStatus keeps its previous values.
	 */
	private User logon(String xml) throws ResponseException {
		User user = new User(xml);
		ReadStatus.userId = user.getId();
		ReadStatus.userName = user.getName();
		return user;
	}

	private String get(String action, String... params) throws ClientException, ApiException {
		return request(false, action, params);
	}

	private String post(String action, String... params) throws ClientException, ApiException {
		return request(true, action, params);
	}

	private String request(boolean post, String action, String[] params) throws ClientException, ApiException {
		StringBuilder query = new StringBuilder("action=" + action);
		try {
			// Params are read as name, value pairs with i stepping by 2, and an odd trailing name
			// is ignored. Example: {"id","7","text",null} gives "action=X&id=7".
			for (int i = 0; i + 1 < params.length; i += 2) {
				// A null value drops the whole pair. Names are appended unencoded; values are
				// URL-encoded as UTF-8.
				if (params[i + 1] != null) {
					query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
			}
			// GET puts the query after '?' on the URL; POST sends the same query as the form body
			// to the bare base URL.
			String url = post ? base() : base() + "?" + query;
			return new String(send(url, post ? query.toString().getBytes("UTF-8") : null), "UTF-8");
		} catch (IOException e) {
			throw new ClientException(e.toString());
		}
	}

	private byte[] send(String url, byte[] body) throws ClientException, ApiException {
		// Checked before any connection is opened; with no context the check always passes.
		if (!isConnected()) {
			throw new ClientException("No Signal");
		}
		HttpURLConnection connection;
		int code;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Every request, downloads included, carries this same header set, with null values
			// sent as empty strings. The session id goes out both as cookie and as session-id.
			connection.setRequestProperty("x-bridefen-agent", orEmpty(AppState.userAgent));
			connection.setRequestProperty("x-bridefen-userid", orEmpty(ReadStatus.userId));
			connection.setRequestProperty("cookie", orEmpty(ReadStatus.sessionId));
			connection.setRequestProperty("session-id", orEmpty(ReadStatus.sessionId));
			connection.setRequestProperty(AppState.referHeaderName, AppState.empty);
			connection.setRequestProperty("x-bridefen-mcp", orEmpty(AppState.channel));
			connection.setRequestProperty("x-bridefen-lang", orEmpty(AppState.lang));
			connection.setRequestProperty("x-bridefen-app-code", orEmpty(AppState.appCode));
			// The same AppState value bounds both connecting and reading, in milliseconds as
			// HttpURLConnection takes them.
			connection.setConnectTimeout(AppState.timeout);
			connection.setReadTimeout(AppState.timeout);
			if (body != null) {
				// setDoOutput must come before getOutputStream. The body is written before
				// getResponseCode waits for the reply.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			code = connection.getResponseCode();
		} catch (IOException e) {
			// Any IOException up to reading the status, a timeout included, is reported as "No
			// Signal".
			throw new ClientException("No Signal");
		}
		// Only 200 counts as success; any other status, other 2xx codes included, becomes
		// ApiException with that code.
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new ApiException(code);
		}
		// A session-id header in a successful reply replaces ReadStatus.sessionId for all later
		// requests, before the body is read.
		String session = connection.getHeaderField("session-id");
		if (session != null) {
			ReadStatus.sessionId = session;
		}
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until read returns -1 (or 0), holding the whole reply in memory.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new ClientException(e.toString());
		}
	}

	private boolean isConnected() {
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is consulted; a missing ConnectivityManager counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
