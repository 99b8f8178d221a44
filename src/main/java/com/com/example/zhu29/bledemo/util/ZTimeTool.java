package com.com.example.zhu29.bledemo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZTimeTool {
    public static String getCurrentDateTime(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
    }
}
