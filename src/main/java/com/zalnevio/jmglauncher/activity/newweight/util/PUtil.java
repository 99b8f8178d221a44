/*
 * Static wrapper over one private SharedPreferences file that holds string settings. init must run
 * before any get or put, because both use the field it sets.
 */
package com.zalnevio.jmglauncher.activity.newweight.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the body SDK: the server address setting and the access token it issued.
 */
public class PUtil {
    public static final String SERVER_URL = "server_url";
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * Used as the base URL while SERVER_URL has never been written. Paths such as /token are
     * appended directly, so a stored address should not end in a slash.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8095";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("body_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
