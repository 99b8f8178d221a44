package me.wcy.music.utils;

import java.lang.reflect.Method;

public class SystemUtils {

    /**
     * Reads an Android system property through the hidden android.os.SystemProperties; null when
     * it cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            // Uses reflection because the class is not in the public SDK. Any failure, such as a
            // missing class or denied access, returns null.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
