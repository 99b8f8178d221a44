/*
 * Passes emptiness checks to the launcher's shared StringUtil, so both packages apply the same
 * rule.
 */
package com.zalnevio.jmglauncher.activity.newweight;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return com.example.mjlauncher.utils.StringUtil.isEmpty(str);
	}
}
