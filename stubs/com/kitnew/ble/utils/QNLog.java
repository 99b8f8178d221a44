// Stand-in for the QN scale SDK's log helper (com.kitnew.ble, not served): prints when DEBUG is on.
package com.kitnew.ble.utils;

import android.util.Log;

public class QNLog {
    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) Log.d("QNLog", msg);
    }
}
