/*
 * Groups the base endpoint strings and the app key as public static constants, so callers read
 * them directly off the class without an instance.
 */
package com.example.mjlauncher;

public class ServerInterface
{

	public static final String BASE_MUSIC_URL = "http://203.0.113.10/";

	public static final String BASE_NEWS_URL = "https://api.jisuapi.com/news/get";

	public static final String UPLOAD_URL = "http://203.0.113.10:8080/";

	public static final String APPKEY = "YOUR_APP_KEY";

	public ServerInterface()
	{

	}

}
