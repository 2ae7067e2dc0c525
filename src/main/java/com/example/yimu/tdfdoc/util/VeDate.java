package com.example.yimu.tdfdoc.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time strings used by the screens and put into requests. Times from the server are
 * milliseconds since the epoch; all formatting is in the device's time zone.
 */
public class VeDate {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Date-time patterns getStringToDate accepts, tried in this order. */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Today as "yyyy-MM-dd", e.g. "2019-03-05". */
    public static String getStringNowDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Today as "yyyy-MM-dd", the creation date stamped on a local record. */
    public static String getNowStringDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", e.g. "2019-03-05 09:30:00". */
    public static String getNowStringDate1() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss": the time the app sends as the doctor's start of work. */
    public static String getNowStringDateApp() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss": the time a saved follow-up invitation is stamped with. */
    public static String getStringDateNow() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** The time of day now as "HH:mm:ss", e.g. "09:05:00". */
    public static String getStringDate() {
        return format("HH:mm:ss", new Date());
    }

    /** Milliseconds as a date "yyyy年MM月dd日", e.g. "2019年03月05日". */
    public static String getDateToString(long time) {
        return format("yyyy年MM月dd日", new Date(time));
    }

    /** Milliseconds as "MM-dd HH:mm", e.g. "03-05 09:30". */
    public static String getDateToStringTime(long time) {
        return format("MM-dd HH:mm", new Date(time));
    }

    /** Milliseconds as "yyyy-MM-dd", e.g. "2019-03-05". */
    public static String getBirthDateToString(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm", e.g. "2019-03-05 09:30". */
    public static String getBirthDateToString1(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** Milliseconds as "yyyy/MM/dd HH:mm", e.g. "2019/03/05 09:30". */
    public static String getBirthDateToString2(long time) {
        return format("yyyy/MM/dd HH:mm", new Date(time));
    }

    /** Milliseconds as the time of day "HH:mm", e.g. "09:30". */
    public static String getLongToDate(long time) {
        return format("HH:mm", new Date(time));
    }

    /**
     * A date-time string as milliseconds. Accepts "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" and
     * "yyyy-MM-dd", with or without leading zeros in month, day and hour ("2019-3-5 9:30:00").
     * Returns 0 for null or text that is none of these.
     */
    public static long getStringToDate(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = sdf.parse(text, pos);
            if (date != null && pos.getIndex() == text.length()) {
                return date.getTime();
            }
        }
        return 0;
    }

    /** The weekday of today, e.g. "星期二". */
    public static String getWeek() {
        Calendar c = Calendar.getInstance();
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The weekday of a "yyyy-MM-dd" date, e.g. "2019-03-05" gives "星期二"; "" if it does not parse. */
    public static String getWeek(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(date));
            return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A month number 1..12 as its label, e.g. 3 gives "3月"; "" outside that range. */
    public static String getMonths(int month) {
        if (month < 1 || month > 12) {
            return "";
        }
        return month + "月";
    }
}
