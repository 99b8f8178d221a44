package com.com.example.zhu29.bledemo.util;

public class ZDigitalTransTool {
    /** Serial-number bytes as upper-case hex digits. */
    public static String bytetoString(byte[] data) {
        return ZHexUtil.encodeHexStr(data).toUpperCase();
    }
}
