package com.example.mjlauncher.utils;

import android.content.Context;

/**
 * Mirror settings (switches, units, the chosen city). They share the file that the weather
 * widget reads "select_city" from, so a city reset here reaches it.
 */
public class SPUtils {
	/**
	 * Renaming this file splits these settings from the weather widget's city and loses the values
	 * already saved.
	 */
	private static final String FILE_NAME = "select_city_share";

	public static Object get(Context context, String key, Object defaultObject) {
		return SPUtil.get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
	}

	public static void set(Context context, String key, Object object) {
		SPUtil.put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object);
	}
}
