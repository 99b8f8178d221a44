/*
 * Immutable pair of a status code and the UTF-8 body text that HttpClientHelper.request built,
 * error bodies included.
 */
package com.example.mjlauncher.utils;

public class HttpResult {
	private final int statuCode;
	private final String html;

	public HttpResult(int statuCode, String html) {
		this.statuCode = statuCode;
		this.html = html;
	}

	public int getStatuCode() {
		return statuCode;
	}

	public String getHtml() {
		return html;
	}
}
