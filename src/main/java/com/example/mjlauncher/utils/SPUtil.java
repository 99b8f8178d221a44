/*
 * Reads and writes the private file mjlauncher_sp; the Context overloads open it and delegate to
 * the package-private SharedPreferences overloads.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launcher settings kept in one SharedPreferences file; the type of the default value picks the
 * getter, the type of the value picks the setter.
 */
public class SPUtil {
	private static final String FILE_NAME = "mjlauncher_sp";

	public static Object get(Context context, String key, Object defaultObject) {
		return get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
	}

	public static void put(Context context, String key, Object object) {
		put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object);
	}

	static Object get(SharedPreferences sp, String key, Object defaultObject) {
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// Any other default type, such as String or Double, reads a String, so a default of 1.5
		// returns the String "1.5". If the stored value has a different type from the default,
		// SharedPreferences throws ClassCastException.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	static void put(SharedPreferences sp, String key, Object object) {
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// A null value becomes putString(key, null), which removes the key.
			editor.putString(key, object == null ? null : object.toString());
		}
		// apply updates memory at once and writes to disk in the background without reporting
		// failure.
		editor.apply();
	}
}
