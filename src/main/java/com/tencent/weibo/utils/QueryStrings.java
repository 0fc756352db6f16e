/*
 * Percent-encodes and decodes values in UTF-8, and converts between lists of name/value pairs and
 * strings of the form a=b&c=d. toQueryString encodes each value with encode, and parseQueryString
 * decodes each value with decode.
 */
package com.tencent.weibo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QueryStrings {
	public static boolean isNotEmpty(String s) {
		return s != null && !"".equals(s);
	}

	public static String encode(String value) {
		if (isNotEmpty(value)) {
			try {
				// "a b*~" becomes "a+b*%7E" from URLEncoder, then "a%20b%2A~" after the
				// replacements.
				return URLEncoder.encode(value, "UTF-8")
						.replace("+", "%20").replace("*", "%2A")
						.replace("%7E", "~").replace("#", "%23");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		} else {
			return "";
		}
	}

	public static String decode(String str) {
		// The first pass counts output bytes, counting each %XX as one. "a%20b" counts 3, and the
		// second pass fills a, 0x20, b, giving "a b".
		int length = 0;
		for (int k = 0; k < str.length(); k++) {
			if (str.charAt(k) == '%')
				k = k + 2;
			length++;
		}
		byte[] bytes = new byte[length];
		int j = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != '%') {
				bytes[j] = (byte) str.charAt(i);
				j++;
			} else {
				// The two hex digits after a % are parsed as one byte value.
				bytes[j] = Integer.valueOf(
						"" + str.charAt(i + 1) + str.charAt(i + 2), 16)
						.byteValue();
				i = i + 2;
				j++;
			}
		}

		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return "";
	}

	public static String toQueryString(List<? extends NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			sb.append('&');
			sb.append(p.getName());
			sb.append('=');
			sb.append(encode(p.getValue()));
		}
		// Every pair is preceded by '&' and the first is then cut off. [(a,"x y"),(b,"1")] gives
		// "a=x%20y&b=1". Names are written as given.
		return sb.toString().substring(1);
	}

	public static List<NameValuePair> parseQueryString(String qs) {
		// A leading '?' is stripped so a whole query part can be passed in.
		if (qs.startsWith("?")) {
			qs = qs.substring(1);
		}
		List<NameValuePair> result = new ArrayList<NameValuePair>();

		if (qs == null || qs.equals("")) {
			return result;
		}

		String[] parts = qs.split("&");
		for (String part : parts) {
			// Parts without '=' are skipped. Parts with an empty value are also dropped at the
			// length check, so "a=&b=2" yields only (b,"2").
			if (part == null || part.equals("") || part.indexOf('=') <= -1) {
				continue;
			}
			String keyValue[] = part.split("=");
			if (keyValue.length > 1) {
				result.add(new BasicNameValuePair(keyValue[0],
						decode(keyValue[1])));
			}
		}
		return result;
	}
}
