package com.com.example.zhu29.bledemo.util;

import java.util.Locale;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String formatTo1(double value) {
        return String.format(Locale.ENGLISH, "%.1f", value);
    }
}
