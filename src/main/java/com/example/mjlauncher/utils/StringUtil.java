/*
 * String helpers: an emptiness test that also treats blank text and the literal "null" as empty,
 * and trimming of trailing decimal zeros.
 */
package com.example.mjlauncher.utils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** "60.50" -> "60.5", "60.0" -> "60". */
	public static String subZeroAndDot(String s) {
		if (s != null && s.indexOf('.') > 0) {
			s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
		}
		return s;
	}
}
