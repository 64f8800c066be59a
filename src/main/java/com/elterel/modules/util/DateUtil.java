package com.elterel.modules.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The server's times ("yyyy-MM-dd HH:mm:ss", also with a "T" before the time or a fraction of a
 * second) as the screens show them.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    private static final String STANDARD = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    /** "2019-05-06T10:20:30.123" gives "2019-05-06 10:20:30"; a date alone stays as it is. */
    public static String subStandardTime(String time) {
        if (time == null) {
            return "";
        }
        String s = time.replace('T', ' ');
        int dot = s.indexOf('.');
        // The text is cut only at a dot after the first character; text without a dot is kept
        // whole.
        return dot > 0 ? s.substring(0, dot) : s;
    }

    /** The day part, "yyyy-MM-dd". */
    public static String subDate(String time) {
        if (time == null) {
            return "";
        }
        // The first 10 characters hold the day only for a zero-padded "yyyy-MM-dd" start.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    private static Date parse(String time) {
        String s = subStandardTime(time);
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe. More
            // than 10 characters means a time is present.
            return new SimpleDateFormat(s.length() > 10 ? STANDARD : DAY).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A feed time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm". A time that does not parse is shown as it came.
     */
    public static String formatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            // Both times are in the same year here. A future time gives a negative count and takes
            // the "MM-dd HH:mm" form; Dec 31 seen on Jan 1 differs in year and takes the full
            // form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** To the minute: "yyyy-MM-dd HH:mm". */
    public static String formatTime3(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** The time as a Calendar; now when it does not parse. */
    public static Calendar formatTime2Calendar(String time) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(time);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /** A length in seconds as "m:ss". */
    public static String formatSecond2Time(int seconds) {
        // For example, 125 gives "2:05". Minutes are not capped, so 3700 gives "61:40".
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The days from start to end ("yyyy-MM-dd", both included) that lie within [min, max].
     */
    public static List<String> getBetweenDates(String start, String end, String min, String max) {
        List<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(DAY);
        try {
            // Zero-padded "yyyy-MM-dd" strings sort like dates, so the later start and the earlier
            // end win. Null arguments throw.
            Date from = format.parse(start.compareTo(min) > 0 ? start : min);
            Date to = format.parse(end.compareTo(max) < 0 ? end : max);
            Calendar day = Calendar.getInstance();
            day.setTime(from);
            // The end day is included. The list is empty when the clamped start is after the end,
            // or when a date fails to parse.
            while (!day.getTime().after(to)) {
                days.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            LogUtil.e(e.toString());
        }
        return days;
    }
}
