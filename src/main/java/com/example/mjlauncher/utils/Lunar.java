package com.example.mjlauncher.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

public class Lunar {
	private static final String[] TEN = {"初", "十", "廿", "三"};
	private static final String[] NUM = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private int day;

	public void getLunar(Calendar calendar) {
		ChineseCalendar chinese = new ChineseCalendar();
		chinese.setTimeInMillis(calendar.getTimeInMillis());
		day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
	}

	public String toStringDay() {
		if (day == 10) return "初十";
		if (day == 20) return "二十";
		if (day == 30) return "三十";
		return TEN[day / 10] + NUM[day % 10];
	}
}
