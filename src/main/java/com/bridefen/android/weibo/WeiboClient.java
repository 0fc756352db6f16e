/*
 * Sends OAuth 1.0 requests signed with the PLAINTEXT method as HttpURLConnection POSTs.
 * oauthParams builds the shared parameter list: consumer key, an optional token, the signature, a
 * timestamp, a nonce and the version. oauthRequest posts that list with extra pairs as a form body
 * and parses a form-encoded reply. uploadStatus posts it with a status and an optional PNG as
 * multipart form data. Both go through send, which turns any reply status other than 200, or an
 * I/O failure, into a WeiboException. setToken stores the pair that uploadStatus signs with, while
 * oauthRequest takes its pair as arguments.
 */
package com.bridefen.android.weibo;

import com.tencent.weibo.utils.QueryStrings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client of a weibo service (OAuth 1.0, PLAINTEXT signature). The statics hold the service set up
 * last: appKey and appSecret are the consumer key and secret, baseUrl the API base.
 */
public class WeiboClient {
	public static String appKey = "";
	public static String appSecret = "";
	public static String baseUrl;
	public static String searchBaseUrl;

	private final String consumerKey;
	private final String consumerSecret;
	/**
	 * Empty by default, so an uploadStatus before setToken sends no oauth_token and signs with the
	 * consumer secret alone, for example "cs&".
	 */
	private String token = "";
	private String tokenSecret = "";

	public WeiboClient(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	/**
	 * Posts a status with its PNG picture (multipart, parts "status" and "pic") to url.
	 */
	public String uploadStatus(String url, String status, byte[] picture) throws WeiboException {
		// The boundary comes from the current time in milliseconds, giving a string such as
		// "----weibo12345". Each part opens with "--" plus the boundary, and the body closes with
		// the boundary followed by "--".
		String boundary = "----weibo" + System.currentTimeMillis();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The OAuth pairs go in ahead of the status as ordinary form fields. Each field is
			// framed as the boundary line, a Content-Disposition header, a blank line, the value
			// and a CRLF.
			List<NameValuePair> params = oauthParams(token, tokenSecret);
			params.add(new BasicNameValuePair("status", status));
			for (NameValuePair p : params) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ p.getName() + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// With a null picture the body holds only the text fields.
			if (picture != null) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; "
						+ "filename=\"shots.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				body.write(picture);
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (WeiboException ex) {
			throw ex;
		} catch (IOException ex) {
			throw new WeiboException(ex.toString(), -1);
		}
	}

	/**
	 * Posts the OAuth parameters with extra to url and returns the form-encoded reply as pairs.
	 */
	public List<NameValuePair> oauthRequest(String url, String userToken, String userSecret,
			List<NameValuePair> extra) throws WeiboException {
		List<NameValuePair> params = oauthParams(userToken, userSecret);
		// The extra pairs follow the OAuth pairs in the form body. The reply text is parsed by
		// parseQueryString, which drops pairs with empty values.
		params.addAll(extra);
		try {
			return QueryStrings.parseQueryString(send(url, "application/x-www-form-urlencoded",
					QueryStrings.toQueryString(params).getBytes("UTF-8")));
		} catch (IOException ex) {
			throw new WeiboException(ex.toString(), -1);
		}
	}

	private List<NameValuePair> oauthParams(String userToken, String userSecret) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oauth_consumer_key", consumerKey));
		// A null or empty token leaves oauth_token out entirely, which the request token step
		// depends on.
		if (userToken != null && userToken.length() > 0) {
			params.add(new BasicNameValuePair("oauth_token", userToken));
		}
		params.add(new BasicNameValuePair("oauth_signature_method", "PLAINTEXT"));
		// The PLAINTEXT signature is the encoded consumer secret, "&", then the encoded token
		// secret. A null or empty secret encodes to "", so consumer secret "a b" with no token
		// gives "a%20b&".
		params.add(new BasicNameValuePair("oauth_signature", QueryStrings.encode(consumerSecret)
				+ "&" + QueryStrings.encode(userSecret)));
		// The timestamp is in whole seconds. The nonce comes from System.nanoTime.
		params.add(new BasicNameValuePair("oauth_timestamp", "" + System.currentTimeMillis() / 1000));
		params.add(new BasicNameValuePair("oauth_nonce", "" + System.nanoTime()));
		params.add(new BasicNameValuePair("oauth_version", "1.0"));
		return params;
	}

	private static String send(String url, String contentType, byte[] body) throws WeiboException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			// Statuses below 400 are read from the normal stream and others from the error stream.
			// The error stream can be null, which the check below handles.
			InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream()
					: conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					reply.write(buf, 0, n);
				}
				in.close();
			}
			String text = reply.toString("UTF-8");
			// Any status other than 200, including 201 or a redirect, is treated as a failure.
			if (status != HttpURLConnection.HTTP_OK) {
				// A JSON reply names the fault in its "error" field, a text reply is the fault.
				Matcher error = Pattern.compile("\"error\":\"([^\"]*)\"").matcher(text);
				// A 401 reply of {"error":"token_rejected"} gives message token_rejected with code
				// 401. An empty 500 reply gives "HTTP 500". A non-JSON text reply becomes the
				// message as it stands.
				throw new WeiboException(error.find() ? error.group(1) : text.length() > 0 ? text
						: "HTTP " + status, status);
			}
			return text;
		} catch (WeiboException ex) {
			// Rethrown as is so the status code built above survives; only other IOExceptions get
			// -1.
			throw ex;
		} catch (IOException ex) {
			throw new WeiboException(ex.toString(), -1);
		} finally {
			// Runs on success and on every failure path, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
