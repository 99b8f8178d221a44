/*
 * Static helpers that convert between the current time, epoch milliseconds and date strings, using
 * the SimpleDateFormat patterns held in the public fields. Each call builds its own formatter, so
 * calls share no formatter state. On a parse failure the stack trace is printed and the method
 * returns null, 0 or the unchanged input, depending on the method.
 */
package com.example.mjlauncher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Pattern strings for the methods below: upper-case MM is month, lower-case mm is minute, and
     * HH is a 24-hour clock.
     */
    public static String YY_MM_DD = "yyyy-MM-dd";
    public static String DDMMYY = "ddMMyy";
    public static String yyyyMMddHHmmMMDD = "yyyyMMddHHmm";
    public static String YYMMDD ="yyyyMMdd";
    public static String YY_MM_DDHH_MM = "yyyy-MM-dd HH:mm";
    public static String YY_MM_DDHH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static String YY_MM = "yyyy-MM";
    public static String HH_MM = "HH:mm";
    public static String HH_MM_SS = "HH:mm:ss";
    public static String HHMMSS = "HHmmss";
    public static String yyMMDD = "yyMMdd";
    public static String YY = "yyyy";
    public static String MM_DDHH_MM = "MM-dd HH:mm";
    public static String MM_DDHH_MM_SS = "MM-dd HH:mm:ss";



    // 获取现在时间
    public static long getDate() {
        // Wrapping the clock in a Date and reading it back gives the same value as
        // System.currentTimeMillis(), in milliseconds since the epoch.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return curDate.getTime();
    }

    /**
     * 获取系统当前日期的字符串
     *
     */
    public static String getDateTime(String format) {
        // A null or empty pattern returns an empty string instead of reaching the formatter.
        if(format == null || "".equals(format)){
            return "";
        }
        SimpleDateFormat dateformat1 = new SimpleDateFormat(format);
        String s1 = dateformat1.format(new Date());
        return s1;
    }

    public static Date formatDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(YY_MM_DDHH_MM_SS);// 小写的mm表示的是分钟
        // The text is read as GMT, so the Date is that wall-clock time at UTC; a device at UTC+8
        // would display it eight hours later.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date datetime = null;
        try {
            datetime = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;
    }

    public static String formatDateToStr(String date) {
        // The input must match yyyyMMdd HHmmss, with a space between date and time, and is
        // reprinted as yyyy-MM-dd HH:mm:ss. Both sides use the default time zone, so the clock
        // time is unchanged.
        SimpleDateFormat dateFormat_in = new SimpleDateFormat("yyyyMMdd HHmmss");
        SimpleDateFormat dateFormat_out = new SimpleDateFormat(YY_MM_DDHH_MM_SS);// 小写的mm表示的是分钟
        try {
            date = dateFormat_out.format(dateFormat_in.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateToStr(String date,String input,String output) {
        // Generic form of the method above: it parses with the input pattern, reprints with the
        // output pattern, and returns unparsable text unchanged.
        SimpleDateFormat dateFormat_in = new SimpleDateFormat(input);
        SimpleDateFormat dateFormat_out = new SimpleDateFormat(output);// 小写的mm表示的是分钟
        try {
            date = dateFormat_out.format(dateFormat_in.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long getDateToLong(String date) {
        // Null, empty and unparsable strings all map to 0, the epoch itself, so 0 also marks
        // failure.
        if(date == null || "".equals(date)){
            return 0;
        }
        // The string is parsed in the device's default time zone, unlike formatDate, which uses
        // GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat(YY_MM_DDHH_MM_SS);// 小写的mm表示的是分钟
        Date datetime = null;
        try {
            datetime = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (datetime == null) {
            return 0;
        }
        long time = datetime.getTime();
        return time;
    }

    /**
     * Returns whole seconds since the epoch by integer division, so 1500 ms becomes 1, and a null
     * Date gives null.
     */
    public static Integer transForMilliSecond(Date date) {
        if (date == null)
            return null;
        else
            return (int) (date.getTime() / 1000);
    }

    public static String stampToDate(String time, String format){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The string must be a decimal millisecond count; anything else makes the Long constructor
        // throw NumberFormatException, which is not caught here.
        long lt = new Long(time);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String stampToDate(long time, String format){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Formats in the default time zone, so 0 with HH_MM gives 08:00 on a UTC+8 device.
        res = simpleDateFormat.format(new Date(time));
        return res;
    }

    public static String stampDateToStr(Date time, String format){
        String res;
        // Same as the long overload, but it takes a Date directly.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        res = simpleDateFormat.format(time);
        return res;
    }
}
