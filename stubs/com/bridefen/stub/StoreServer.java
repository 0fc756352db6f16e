/*
 * Stand-in for the book store back end (what NetworkUtil and DownloadService talk to) and for the share
 * services' OAuth sign-in (Sina and QQ weibo, no signatures checked). A small HTTP server on the JDK's
 * com.sun.net.httpserver that works on its own data under stubs/store (catalog.properties, users.properties,
 * notice.txt, help.html, pic/, books/<id>/ zipped on the fly).
 * Store:  http://127.0.0.1:18080/store?action=NAME&...   Share: http://127.0.0.1:18080/sina/... and /qq/...
 * Billing answers unpaid: only markPaid (a test's own call) makes a priced book paid.
 * Logon: unknown name 401, wrong password 412, empty name/password 423; 420 without a session where one is needed;
 * 418 without the x-bridefen-agent header. Protocol in detail: README ("Stand-ins").
 * Start by hand: java -cp <classes> com.bridefen.stub.StoreServer  (-Dstore.port, -Dstore.dir).
 */
package com.bridefen.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StoreServer {
	private static StoreServer shared;

	private final HttpServer server;
	private final int port;
	private final File dir;
	private final Random random = new Random();

	private final Map<String, String> channelNames = new LinkedHashMap<String, String>();
	private final Map<Integer, Book> books = new TreeMap<Integer, Book>();
	private final Map<Integer, byte[]> zips = new HashMap<Integer, byte[]>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Set<String> paid = new HashSet<String>();
	private final List<String> logs = new ArrayList<String>();
	private final Map<String, List<String>> posts = new HashMap<String, List<String>>();
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private int nextUserId;
	private int nextId;
	private String notice;
	/** Guards /control/; set on a handle whose server runs in another class loader of this JVM. */
	private String control;

	static class Book {
		int id, scoreCount;
		String channel, name, author, desc, date, key, folder;
		float fee, score;
		final List<String[]> comments = new ArrayList<String[]>(); // author, score, time, text
	}

	static class User {
		String id, name = "", password = "", nickname = "", email = "", type = "", key;
	}

	static class Status extends RuntimeException {
		final int code;

		Status(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}

	public StoreServer(int port, File dir) throws IOException {
		this.port = port;
		this.dir = dir;
		reset();
		server = bind(port);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "store-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/store", this::handle);
		server.createContext("/sina/", this::handle);
		server.createContext("/qq/", this::handle);
		server.createContext("/control/", this::handle);
		control = token();
	}

	/** Binds the port; while another process holds it (another test run), waits up to store.wait seconds (600). */
	private static HttpServer bind(int port) throws IOException {
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("store.wait", 600);
		while (true) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	/** A handle on the JVM's server started by another class loader (e.g. another Robolectric sandbox). */
	private StoreServer(int port, String control) {
		this.port = port;
		this.dir = null;
		this.server = null;
		this.control = control;
	}

	/** Starts the one server of this JVM (port store.port, default 18080; data store.dir, default stubs/store). */
	public static synchronized StoreServer startShared() {
		int port = Integer.getInteger("store.port", 18080);
		if (shared == null && System.getProperty("store.control." + port) != null) {
			shared = new StoreServer(port, System.getProperty("store.control." + port));
		} else if (shared == null) {
			try {
				final StoreServer s = new StoreServer(port, new File(System.getProperty("store.dir", "stubs/store")));
				// started from a daemon thread so that its dispatcher thread is a daemon too
				Thread t = new Thread(() -> s.server.start());
				t.setDaemon(true);
				t.start();
				t.join();
				System.setProperty("store.control." + port, s.control);
				shared = s;
			} catch (Exception e) {
				throw new IllegalStateException("store server: " + e, e);
			}
		}
		return shared;
	}

	public static void main(String[] args) throws Exception {
		StoreServer s = new StoreServer(Integer.getInteger("store.port", 18080),
				new File(System.getProperty("store.dir", "stubs/store")));
		s.server.start();
		System.out.println(s.baseUrl());
		Thread.sleep(Long.MAX_VALUE);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + "/store";
	}

	/** Test hook: the only way a priced book becomes paid. */
	public synchronized void markPaid(String userId, String bookId) {
		if (server == null) {
			call("markPaid", "userId", userId, "bookId", bookId);
			return;
		}
		paid.add(userId + ":" + bookId);
	}

	/** Share posts received by "sina" or "qq": the text, plus " [pic]" when a picture came. */
	public synchronized List<String> posts(String service) {
		if (server == null) {
			return lines(call("posts", "service", service));
		}
		List<String> list = posts.get(service);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** Statistics uploads received: "userId|time|count|digest". */
	public synchronized List<String> logs() {
		if (server == null) {
			return lines(call("logs"));
		}
		return new ArrayList<String>(logs);
	}

	/** Test hook: the logon notice (empty: no notice dialog); reset() restores notice.txt. */
	public synchronized void setNotice(String text) {
		if (server == null) {
			call("notice", "text", text);
		}
		notice = text;
	}

	/** Back to the initial data: catalogue, comments, users; no sessions, purchases, posts or tokens. */
	public synchronized void reset() {
		if (control != null && server == null) {
			call("reset");
			return;
		}
		try {
			Properties cat = load("catalog.properties");
			channelNames.clear();
			books.clear();
			zips.clear();
			for (String c : cat.getProperty("channels").split(",")) {
				channelNames.put(c.trim(), cat.getProperty("channel." + c.trim()));
			}
			for (String k : cat.stringPropertyNames()) {
				if (k.matches("book\\.\\d+")) {
					String[] f = cat.getProperty(k).split("\\|", -1);
					Book b = new Book();
					b.id = Integer.parseInt(k.substring(5));
					b.channel = f[0];
					b.name = f[1];
					b.author = f[2];
					b.fee = Float.parseFloat(f[3]);
					b.date = f[4];
					b.score = Float.parseFloat(f[5]);
					b.scoreCount = Integer.parseInt(f[6]);
					b.desc = f[7];
					b.key = cat.getProperty(k + ".key", ("bk" + b.id + "padpadpadpadpad").substring(0, 16));
					b.folder = cat.getProperty(k + ".folder", "" + b.id);
					books.put(b.id, b);
				}
			}
			for (String k : new TreeMap<Object, Object>(cat).keySet().toArray(new String[0])) {
				if (k.startsWith("comment.")) {
					String[] f = cat.getProperty(k).split("\\|", 4);
					books.get(Integer.parseInt(k.split("\\.")[1])).comments.add(f);
				}
			}
			users.clear();
			Properties us = load("users.properties");
			nextUserId = 10001;
			for (String k : new TreeMap<Object, Object>(us).keySet().toArray(new String[0])) {
				String[] f = us.getProperty(k).split("\\|", -1);
				User u = new User();
				u.id = k.substring(5);
				u.name = f[0];
				u.password = md5(f[1]);
				u.nickname = f[2];
				u.email = f[3];
				u.type = f[4];
				u.key = f[5];
				users.put(u.id, u);
				nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
			}
			notice = new String(read(new File(dir, "notice.txt")), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			throw new IllegalStateException("store data in " + dir.getAbsolutePath() + ": " + e, e);
		}
		sessions.clear();
		paid.clear();
		logs.clear();
		posts.clear();
		requestTokens.clear();
		accessTokens.clear();
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.startsWith("/control/")) {
				if (!control.equals(ex.getRequestHeaders().getFirst("x-store-control"))) {
					throw new Status(403);
				}
				reply(ex, 200, "text/plain; charset=utf-8", control(path.substring(9), p).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/store/pic/")) {
				File f = new File(dir, "pic/" + new File(path).getName());
				if (!f.isFile()) {
					throw new Status(404);
				}
				reply(ex, 200, "image/png", read(f));
			} else if (path.startsWith("/store")) {
				store(ex, p);
			} else {
				share(ex, path, p);
			}
		} catch (Status s) {
			reply(ex, s.code, "text/plain; charset=utf-8", ("error " + s.code).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", ("error 500 " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void store(HttpExchange ex, Map<String, String> p) throws IOException {
		String action = p.get("action");
		if ("help".equals(action)) {
			reply(ex, 200, "text/html; charset=utf-8", read(new File(dir, "help.html")));
			return;
		}
		if ("picture".equals(action)) {
			Book b = book(Collections.singletonMap("id", p.get("name")));
			File f = new File(dir, "pic/b" + b.id + ".png");
			reply(ex, 200, "image/png", read(f.isFile() ? f : new File(dir, "pic/book.png")));
			return;
		}
		if (ex.getRequestHeaders().getFirst("x-bridefen-agent") == null) {
			throw new Status(418);
		}
		if ("download".equals(action)) {
			download(ex, p);
			return;
		}
		String body;
		synchronized (this) {
			body = action(ex, action == null ? "" : action, p);
		}
		if (body.startsWith("<")) {
			body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body;
		}
		reply(ex, 200, body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8",
				body.getBytes(StandardCharsets.UTF_8));
	}

	private String action(HttpExchange ex, String action, Map<String, String> p) {
		switch (action) {
		case "register": {
			String name = p.get("name"), password = p.get("password");
			if (empty(name)) {
				throw new Status(410);
			}
			if (empty(password)) {
				throw new Status(411);
			}
			if (byName(name) != null) {
				throw new Status(413);
			}
			User u = newUser();
			u.name = name;
			u.password = password;
			u.nickname = orEmpty(p.get("nickname"));
			u.email = orEmpty(p.get("nickname"));
			return userXml(ex, u, "");
		}
		case "logon":
		case "switchUser": {
			User u;
			if (p.containsKey("name")) {
				String name = p.get("name"), password = p.get("password");
				if (empty(name) || empty(password)) {
					throw new Status(423);
				}
				u = byName(name);
				if (u == null) {
					throw new Status(401);
				}
				if (!password.equalsIgnoreCase(u.password)) {
					throw new Status(412);
				}
			} else {
				u = users.get(orEmpty(p.get("id")));
				if (u == null) {
					throw new Status(403);
				}
			}
			return userXml(ex, u, action.equals("logon") ? notice : "");
		}
		case "guest":
			return userXml(ex, newUser(), notice);
		case "changePassword": {
			User u = session(ex);
			if (empty(p.get("old")) || empty(p.get("new"))) {
				throw new Status(423);
			}
			if (!p.get("old").equalsIgnoreCase(u.password)) {
				throw new Status(422);
			}
			u.password = p.get("new");
			return "<response><result code=\"200\"/></response>";
		}
		case "channels": {
			String root = orEmpty(p.get("code"));
			StringBuilder sb = new StringBuilder("<response><channel code=\"" + attr(root) + "\" name=\"root\" type=\"ROOT\">");
			for (Map.Entry<String, String> c : channelNames.entrySet()) {
				sb.append("<channel code=\"").append(attr(root + "_" + c.getKey())).append("\" name=\"").append(attr(c.getValue()))
						.append("\" type=\"BOOK\" parent=\"").append(attr(root)).append("\" fee=\"0\" cover=\"\" url=\"")
						.append(enc(baseUrl() + "/pic/ch" + c.getKey() + ".png")).append("\"/>");
			}
			return sb.append("</channel></response>").toString();
		}
		case "contents":
		case "detail": {
			String code = orEmpty(p.get("code"));
			String channel = code.substring(code.lastIndexOf('_') + 1);
			if (!code.contains("_") && action.equals("detail")) {
				channel = null;
			} else if (!channelNames.containsKey(channel)) {
				throw new Status(404);
			}
			List<Book> list = new ArrayList<Book>();
			for (Book b : books.values()) {
				if (channel == null || channel.equals(b.channel)) {
					list.add(b);
				}
			}
			int start = integer(p.get("start"), 0), count = integer(p.get("count"), list.size());
			StringBuilder sb = new StringBuilder("<response><contents total=\"" + list.size() + "\">");
			for (int i = Math.max(0, start); i < list.size() && i < start + count; i++) {
				content(sb, list.get(i));
			}
			return sb.append("</contents></response>").toString();
		}
		case "comments": {
			Book b = book(p);
			int start = integer(p.get("start"), 0), count = integer(p.get("count"), 100);
			StringBuilder sb = new StringBuilder("<response><comments total=\"" + b.comments.size() + "\">");
			for (int i = Math.max(0, start); i < b.comments.size() && i < start + count; i++) {
				String[] c = b.comments.get(i);
				sb.append("<comment id=\"").append(i + 1).append("\" time=\"").append(attr(c[2])).append("\" score=\"").append(c[1])
						.append("\" author=\"").append(attr(c[0])).append("\" content=\"").append(attr(c[3])).append("\"/>");
			}
			return sb.append("</comments></response>").toString();
		}
		case "comment": {
			User u = session(ex);
			Book b = book(p);
			int score = integer(p.get("score"), 0);
			if (score < 1 || score > 5 || empty(p.get("text"))) {
				throw new Status(416);
			}
			b.score = (b.score * b.scoreCount + score) / (b.scoreCount + 1);
			b.scoreCount++;
			b.comments.add(0, new String[] { empty(u.name) ? "游客" + u.id : u.name, "" + score,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), p.get("text") });
			return "<response><score id=\"" + b.id + "\" value=\"" + b.score + "\" commentCount=\"" + b.comments.size()
					+ "\" scoreCount=\"" + b.scoreCount + "\"/></response>";
		}
		case "purchaseList": {
			User u = session(ex);
			Book b = book(p);
			if (mayHave(u, b)) {
				return "<response/>";
			}
			return "<response><purchase id=\"" + b.id + "\" type=\"vc\" method=\"vcpay\" fee=\"" + b.fee + "\"><message>虚拟币支付 "
					+ b.fee + "元</message></purchase><purchase id=\"" + b.id + "\" type=\"sms\" method=\"sms\" fee=\"" + b.fee
					+ "\"><message>短信支付 " + b.fee + "元</message></purchase></response>";
		}
		case "pay": {
			User u = session(ex);
			Book b = book(p);
			if (!u.id.equals(p.get("userId"))) {
				throw new Status(403);
			}
			// billing stand-in: a payment never goes through; only markPaid makes a book paid
			return mayHave(u, b) ? "<response><status result=\"Success\" description=\"已购买\" currency=\"0.0\"/></response>"
					: "<response><status result=\"Failure\" description=\"支付未完成\" currency=\"0.0\"/></response>";
		}
		case "ticket":
		case "key": {
			User u = session(ex);
			Book b = book(p);
			if (!mayHave(u, b)) {
				throw new Status(402);
			}
			return hex(aes(Cipher.ENCRYPT_MODE, u.key, b.key.getBytes(StandardCharsets.UTF_8)));
		}
		case "log":
			logs.add(p.get("userId") + "|" + p.get("time") + "|" + p.get("count") + "|" + p.get("digest"));
			return "ok";
		default:
			throw new Status(405);
		}
	}

	private void content(StringBuilder sb, Book b) {
		String pic = enc(baseUrl() + "/pic/" + (new File(dir, "pic/b" + b.id + ".png").isFile() ? "b" + b.id : "book") + ".png");
		sb.append("<content id=\"").append(b.id).append("\" name=\"").append(attr(b.name)).append("\" author=\"").append(attr(b.author))
				.append("\" desc=\"").append(attr(b.desc)).append("\" icon=\"").append(pic).append("\" cover=\"").append(pic)
				.append("\" type=\"book\" channels=\"").append(b.channel).append("\" score=\"").append(b.score)
				.append("\" scoreCount=\"").append(b.scoreCount).append("\" hit=\"0\" comment=\"").append(b.comments.size())
				.append("\" date=\"").append(b.date).append("\" remark=\"\"><package id=\"").append(b.id).append("\" name=\"")
				.append(attr(b.name)).append("\" desc=\"\" icon=\"").append(pic).append("\" cover=\"").append(pic).append("\" fee=\"")
				.append(b.fee).append("\" download=\"0\" url=\"").append(enc(baseUrl() + "?action=download&id=" + b.id))
				.append("\" size=\"").append(zip(b).length).append("\"/></content>");
	}

	private void download(HttpExchange ex, Map<String, String> p) throws IOException {
		byte[] data;
		synchronized (this) {
			User u = session(ex);
			Book b = book(p);
			if (!mayHave(u, b)) {
				throw new Status(402);
			}
			data = zip(b);
		}
		String range = ex.getRequestHeaders().getFirst("range");
		if (range == null) {
			reply(ex, 200, "application/zip", data);
			return;
		}
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (m.matches() && Long.parseLong(m.group(1)) == data.length) {
			// already complete: nothing more to send, but the total again
			ex.getResponseHeaders().set("Content-Range", "bytes " + data.length + "-" + (data.length - 1) + "/" + data.length);
			reply(ex, 206, "application/zip", new byte[0]);
			return;
		}
		if (!m.matches() || Long.parseLong(m.group(1)) > data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			throw new Status(416);
		}
		int start = Integer.parseInt(m.group(1));
		int end = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		reply(ex, 206, "application/zip", Arrays.copyOfRange(data, start, end + 1));
	}

	/** The book's folder zipped; with encryption.xml present every other file is AES-ciphered with the book key. */
	private synchronized byte[] zip(Book b) {
		byte[] data = zips.get(b.id);
		if (data != null) {
			return data;
		}
		File folder = new File(dir, "books/" + b.folder);
		if (!new File(folder, "content.opf").isFile()) {
			// a book without its own sample folder is served from the first sample book there is
			File[] all = new File(dir, "books").listFiles();
			folder = null;
			if (all != null) {
				Arrays.sort(all);
				for (File f : all) {
					if (new File(f, "content.opf").isFile() && !new File(f, "encryption.xml").exists()) {
						folder = f;
						break;
					}
				}
			}
			if (folder == null) {
				return new byte[0];
			}
		}
		boolean encrypted = new File(folder, "encryption.xml").isFile();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			addFiles(zip, folder, "", encrypted ? b.key : null);
			zip.close();
			data = bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		zips.put(b.id, data);
		return data;
	}

	private void addFiles(ZipOutputStream zip, File folder, String prefix, String key) throws IOException {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			ZipEntry entry = new ZipEntry(prefix + f.getName() + (f.isDirectory() ? "/" : ""));
			entry.setTime(1325376000000L);
			zip.putNextEntry(entry);
			if (f.isDirectory()) {
				zip.closeEntry();
				addFiles(zip, f, prefix + f.getName() + "/", key);
			} else {
				byte[] data = read(f);
				zip.write(key == null || prefix.isEmpty() && f.getName().matches("encryption.xml|content.opf") ? data : aes(Cipher.ENCRYPT_MODE, key, data));
				zip.closeEntry();
			}
		}
	}

	// ------------------------------------------------------------------ share services (OAuth 1.0 stand-in)

	private void share(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String service = path.substring(1, path.indexOf('/', 1));
		String op = path.substring(service.length() + 2).replace(".json", "");
		String text;
		synchronized (this) {
			switch (op) {
			case "oauth/request_token": {
				String rt = service + "_rt_" + (++nextId);
				String secret = token();
				// With no oauth_callback the stub falls back to "oob". RFC 5849 marks
				// oauth_callback as required in this request, and a real server would reject a
				// request without it.
				requestTokens.put(rt, new String[] { service, p.containsKey("oauth_callback") ? p.get("oauth_callback") : "oob", "", secret });
				text = "oauth_token=" + rt + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
				break;
			}
			case "oauth/authorize":
			case "oauth/authenticate": {
				String[] rt = requestTokens.get(orEmpty(p.get("oauth_token")));
				if (rt == null || !rt[0].equals(service)) {
					throw new Status(401);
				}
				if (p.containsKey("oauth_callback")) {
					rt[1] = p.get("oauth_callback");
				}
				// The returned page offers the allow link at once, with no sign-in. RFC 5849 has
				// the server verify the resource owner's identity before it grants access.
				String allow = "http://127.0.0.1:" + port + "/" + service + "/oauth/allow?oauth_token=" + p.get("oauth_token");
				reply(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>授权</title></head><body>"
						+ "<p>" + service + " 帐号授权给应用</p><a id=\"allow\" href=\"" + allow + "\">允许</a></body></html>")
						.getBytes(StandardCharsets.UTF_8));
				return;
			}
			case "oauth/allow": {
				String[] rt = requestTokens.get(orEmpty(p.get("oauth_token")));
				if (rt == null || !rt[0].equals(service)) {
					throw new Status(401);
				}
				rt[2] = "" + (100000 + random.nextInt(900000));
				if (rt[1].equals("oob")) {
					reply(ex, 200, "text/html; charset=utf-8", ("<html><body>授权码 <span id=\"verifier\">" + rt[2]
							+ "</span></body></html>").getBytes(StandardCharsets.UTF_8));
					return;
				}
				ex.getResponseHeaders().set("Location", rt[1] + (rt[1].contains("?") ? "&" : "?") + "oauth_token="
						+ p.get("oauth_token") + "&oauth_verifier=" + rt[2]);
				reply(ex, 302, "text/plain", new byte[0]);
				return;
			}
			case "oauth/access_token": {
				String[] rt = requestTokens.get(orEmpty(p.get("oauth_token")));
				if (rt == null || !rt[0].equals(service) || rt[2].isEmpty() || !rt[2].equals(p.get("oauth_verifier"))) {
					throw new Status(401);
				}
				requestTokens.remove(p.get("oauth_token"));
				String at = service + "_at_" + (++nextId);
				accessTokens.put(at, service);
				text = "oauth_token=" + at + "&oauth_token_secret=" + token() + "&user_id=" + nextId + "&name=" + service + "_user" + nextId;
				break;
			}
			case "statuses/update":
			case "statuses/upload":
			case "t/add":
			case "t/add_pic": {
				String status = p.containsKey("status") ? p.get("status") : p.get("content");
				String json;
				int code = 200;
				if (!service.equals(accessTokens.get(orEmpty(p.get("oauth_token"))))) {
					code = 401;
					json = "{\"ret\":3,\"error\":\"invalid token\"}";
				} else if (empty(status)) {
					code = 400;
					json = "{\"ret\":1,\"error\":\"empty status\"}";
				} else if (status.codePointCount(0, status.length()) > 140) {
					code = 400;
					json = "{\"ret\":1,\"error\":\"too long\"}";
				} else {
					boolean pic = p.containsKey(" pic");
					List<String> list = posts.get(service);
					if (list == null) {
						posts.put(service, list = new ArrayList<String>());
					}
					list.add(status + (pic ? " [pic]" : ""));
					json = "{\"ret\":0,\"id\":" + (++nextId) + ",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"")
							+ "\",\"pic\":" + pic + "}";
				}
				reply(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
				return;
			}
			default:
				throw new Status(404);
			}
		}
		reply(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ test hooks across class loaders

	private String control(String op, Map<String, String> p) {
		switch (op) {
		case "markPaid":
			markPaid(p.get("userId"), p.get("bookId"));
			return "";
		case "reset":
			reset();
			return "";
		case "notice":
			setNotice(p.get("text"));
			return "";
		case "posts":
			return String.join("\n", posts(p.get("service")));
		case "logs":
			return String.join("\n", logs());
		default:
			throw new Status(404);
		}
	}

	private String call(String op, String... kv) {
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i + 1 < kv.length; i += 2) {
				query.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(enc(kv[i + 1]));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/control/" + op + query).openConnection();
			c.setRequestProperty("x-store-control", control);
			return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("store server: " + e, e);
		}
	}

	private static List<String> lines(String text) {
		return text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\n")));
	}

	// ------------------------------------------------------------------ helpers

	private User session(HttpExchange ex) {
		String sid = ex.getRequestHeaders().getFirst("session-id");
		if (empty(sid)) {
			sid = orEmpty(ex.getRequestHeaders().getFirst("cookie")).replaceFirst("^.*session-id=", "").replaceFirst(";.*$", "");
		}
		User u = sessions.get(sid.trim());
		if (u == null) {
			throw new Status(420);
		}
		return u;
	}

	private boolean mayHave(User u, Book b) {
		return b.fee <= 0 || paid.contains(u.id + ":" + b.id);
	}

	private synchronized Book book(Map<String, String> p) {
		Book b = books.get(integer(p.get("id"), -1));
		if (b == null) {
			throw new Status(404);
		}
		return b;
	}

	private User byName(String name) {
		for (User u : users.values()) {
			if (name.equals(u.name)) {
				return u;
			}
		}
		return null;
	}

	private User newUser() {
		User u = new User();
		u.id = "" + (nextUserId++);
		u.key = token().substring(0, 16);
		users.put(u.id, u);
		return u;
	}

	private String userXml(HttpExchange ex, User u, String information) {
		String sid = token();
		sessions.put(sid, u);
		ex.getResponseHeaders().set("session-id", sid);
		ex.getResponseHeaders().set("Set-Cookie", "session-id=" + sid);
		return "<response><user id=\"" + u.id + "\" name=\"" + attr(u.name) + "\" status=\"ok\" email=\"" + attr(u.email)
				+ "\" Currency=\"0.0\" key=\"" + u.key + "\" nickname=\"" + attr(u.nickname) + "\" type=\"" + attr(u.type)
				+ "\" session=\"" + sid + "\"/><client lastversion=\"1.0\" url=\"\"/><host name=\"127.0.0.1\" port=\"" + port
				+ "\"/><Information content=\"" + attr(information) + "\"/></response>";
	}

	private Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(p, ex.getRequestURI().getRawQuery());
		byte[] body = read(ex.getRequestBody());
		String type = orEmpty(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(p, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			form(p, new String(body, StandardCharsets.UTF_8));
		}
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orEmpty(ex.getRequestHeaders().getFirst("Authorization")));
		while (m.find()) {
			if (!p.containsKey(m.group(1))) {
				p.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
			}
		}
		return p;
	}

	private static void form(Map<String, String> p, String query) throws UnsupportedEncodingException {
		if (query == null) {
			return;
		}
		for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** Text parts become parameters; a part with a file name marks " pic" (a picture came). */
	private static void multipart(Map<String, String> p, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4).replaceFirst("\r\n$", "");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (headers.contains("filename=")) {
				p.put(" pic", "" + value.length());
			} else if (name.find()) {
				p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private Properties load(String name) throws IOException {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	private static byte[] read(File f) throws IOException {
		try (InputStream in = new FileInputStream(f)) {
			return read(in);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** AES as cache.SecretUtil uses it: Cipher "AES", key = the string repeated to 16 chars. */
	static byte[] aes(int mode, String key, byte[] data) {
		try {
			String k = key;
			while (k.length() < 16) {
				k = k + k;
			}
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(mode, new SecretKeySpec(k.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private String token() {
		return hex(new byte[] { (byte) random.nextInt(), (byte) random.nextInt(), (byte) random.nextInt(), (byte) random.nextInt(),
				(byte) random.nextInt(), (byte) random.nextInt(), (byte) random.nextInt(), (byte) random.nextInt() });
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String attr(String s) {
		return orEmpty(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int integer(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}
}
