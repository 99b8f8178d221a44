/*
 * Date helpers that create a new SimpleDateFormat for every call, using the default locale and
 * time zone. Results therefore follow the device settings, and no formatter is shared between
 * threads.
 */
package com.zalnevio.jmglauncher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it does not parse. */
	public static long getDate(String date) {
		try {
			// parse reads from the start of the text and may ignore any text after a complete
			// match. A null argument causes a NullPointerException, which this method does not
			// catch.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getDateEN(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String getTime(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String getTimeHm(long time) {
		return format("HH:mm", time);
	}

	/** The end-of-day label: midnight reads 24:00. */
	public static String getMinute(long time) {
		// kk counts hours from 1 to 24, so half past midnight prints as 24:30. Every other hour
		// prints the same as with HH.
		return format("kk:mm", time);
	}

	public static String getDateTimeYMD(Date date) {
		return format("yyyy-MM-dd", date.getTime());
	}
}
