/*
 * Public string fields for one Chinese-calendar day: zodiac, ganzhi, lunar names, festival and
 * solar term.
 */
package com.jalvirix.lib.api;

import java.util.Date;

public class TPChineseCalendarDate {
    public String zodiac, ganzhiYear, ganzhiMonth, ganzhiDay, lunarYear, lunarMonth, lunarDay, lunarMonthName, lunarDayName, lunarLeapMonth, lunarFestival, solarTerm;
    public Date date;
}
