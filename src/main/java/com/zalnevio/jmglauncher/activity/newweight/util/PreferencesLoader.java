/*
 * init must be called before use. getObject turns stored JSON back into the requested class, and
 * setObject stores a String as it is and any other object as Gson JSON.
 */
package com.zalnevio.jmglauncher.activity.newweight.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Objects kept as JSON in one SharedPreferences file. */
public class PreferencesLoader {
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences("preferences_loader", Context.MODE_PRIVATE);
	}

	public static <T> T getObject(String key, Class<T> cls) {
		String json = sp.getString(key, null);
		// A String comes back raw because it was stored raw, and a missing key gives null for any
		// class. Example: setObject("k", "abc") followed by getObject("k", String.class) returns
		// "abc" without parsing.
		return json == null || cls == String.class ? cls.cast(json) : GsonUtil.GsonToBean(json, cls);
	}

	public static void setObject(String key, Object object) {
		sp.edit().putString(key, object instanceof String ? (String) object : GsonUtil.GsonString(object)).apply();
	}
}
