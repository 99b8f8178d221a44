/*
 * Sends form-encoded HTTP requests over HttpURLConnection. get() appends the encoded parameters to
 * the URL, and post() sends them as the body. Both go through request(), which returns the status
 * code and body text, or null on any exception.
 */
package com.example.mjlauncher.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpClientHelper {

	public static HttpResult get(String url, NameValuePair[] params) {
		String query = encode(params);
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return request(url, null);
	}

	public static HttpResult post(String url, NameValuePair[] params) {
		// encode never returns null, so post always sends a POST, with an empty body when params
		// is null or empty.
		return request(url, encode(params));
	}

	private static String encode(NameValuePair[] params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (NameValuePair p : params) {
					if (sb.length() > 0) sb.append('&');
					// A null value is sent as an empty string, and URLEncoder turns a space into
					// +.
					sb.append(URLEncoder.encode(p.getName(), "utf-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "utf-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private static HttpResult request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("utf-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// A status of 400 or above is read from the error stream, so the caller gets the error
			// body as text rather than an exception.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
				in.close();
			}
			return new HttpResult(code, buf.toString("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
