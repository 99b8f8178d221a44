package com.dornenex.hetai_bleapi.api.utils;

public class StringUtils {
    public static int hexToTen(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
