/*
 * Converts a Gregorian date to the Chinese-calendar day of month and spells it using the TEN and
 * NUM tables. getLunar must run before toStringDay, because day is 0 until then.
 */
package com.example.mjlauncher.utils;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Lunar {
	private static final String[] TEN = {"初", "十", "廿", "三"};
	private static final String[] NUM = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private int day;

	public void getLunar(Calendar calendar) {
		ChineseCalendar chinese = new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.CHINA);
		GregorianCalendar noon = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
		noon.clear();
		// Noon of the same date in GMT keeps the GMT Chinese calendar from landing on a
		// neighbouring day.
		noon.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 12, 0);
		chinese.setTimeInMillis(noon.getTimeInMillis());
		day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
	}

	public String toStringDay() {
		if (day == 10) return "初十";
		if (day == 20) return "二十";
		if (day == 30) return "三十";
		// The tens digit picks from TEN and the units digit from NUM, so day 15 gives TEN[1]
		// followed by NUM[5].
		return TEN[day / 10] + NUM[day % 10];
	}
}
