/*
 * Reports the screen width in pixels from the application context; init must run before
 * getScreenWidth.
 */
package me.wcy.music.utils;

import android.content.Context;

public class ScreenUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }
}
