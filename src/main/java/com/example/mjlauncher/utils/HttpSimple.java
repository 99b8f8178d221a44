/*
 * Thin wrappers that send a GET or POST through HttpClientHelper and return the response body only
 * when the status code is 200, and null otherwise.
 */
package com.example.mjlauncher.utils;

import android.util.Log;

import org.apache.http.NameValuePair;

public class HttpSimple {
	
	private static final String TAG="Utils";
	
	public static String getContent(String url, NameValuePair[] params) {
			HttpResult result = HttpClientHelper.get(url, params);
			String content = null;
			// A null result or any status other than 200, including other 2xx codes, gives null
			// content.
			if (result != null&& result.getStatuCode()==200) {
				content = result.getHtml();
			}
			Log.d(TAG, "HttpSimple content= " + content);
			return content;
	}
	
	public static String postContent(String url, NameValuePair[] params) {

		HttpResult result = HttpClientHelper.post(url, params);
		String content = null;
		if (result != null&& result.getStatuCode()==200) {
			content = result.getHtml();
		}
		Log.d(TAG, "HttpSimple content= " + content);
		return content;

	}
}
