/*
 * Fetches weather text through HttpSimple for a UTF-8 encoded city; any exception, a null city
 * included, returns null.
 */
package com.example.mjlauncher.utils;

import java.net.URLEncoder;

public class HttpService {

	public static String getWeather(String city) {
		try {
			return HttpSimple.getContent(IpUtil.server() + "/XSServer/servlet/LoginServlet?appkey=" + IpUtil.APPKEY
					+ "&city=" + URLEncoder.encode(city, "utf-8"), null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
