/*
 * Formats dates as short Chinese display strings relative to the current time. dateToNowStr gives
 * an elapsed-time phrase. dateToStringLong and dateToStringShort choose a pattern from the private
 * checks for today, yesterday and the current week, tried in that order.
 */
package com.elterel.elterel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

  /**
   * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
   * Saturday.
   */
  private static String[] names = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

  String sampleJson = "[" +
      "{\"id\":136,\"staff_no\":\"136136\",\"field_int\":136}," +
      "{\"id\":137,\"staff_no\":\"137137\",\"field_float\":137.12}," +
      "{\"id\":138,\"staff_no\":\"138138\",\"birthday\":\"2018-11-11 10:21:10\"}" +
      "]";

  /**
   * Compares each calendar field separately instead of the elapsed time, taking the first field
   * with a positive difference. For example, 10:59:50 to 11:00:10 on the same day gives an hour
   * difference of 1, so the result is 1小时前. A positive year or month difference gives 好久以前, and
   * when no checked field is positive the result is 刚刚.
   */
  public static String dateToNowStr(Date date) {
    Date now = new Date();
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTime(now);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int year = calendarNow.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
    int month = calendarNow.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
    int day = calendarNow.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendarNow.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendarNow.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE);
    int seconds = calendarNow.get(Calendar.SECOND) - calendar.get(Calendar.SECOND);

    if(year > 0 || month > 0) {
      return "好久以前";
    } else if(day > 0) {
      return day + "天前";
    } else if(hour > 0) {
      return hour + "小时前";
    } else if(minute > 0) {
      return minute + "分钟前";
    } else if(seconds > 0) {
      return seconds + "秒钟前";
    } else
      return "刚刚";
  }

  /**
   * Truncates to midnight by formatting the date and re-parsing it with the date-only pattern,
   * which ignores the trailing time text; on a parse error it returns the current time.
   */
  private static Date dateYMD(Date date) {
    Date date1;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:dd");
      SimpleDateFormat sdfShort = new SimpleDateFormat("yyyy-MM-dd");
      date1 = sdfShort.parse(sdf.format(date));
    } catch (ParseException e) {
      e.printStackTrace();
      date1 = new Date();
    }
    return date1;
  }

  private static boolean dateIsToday(Date date) {
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTime(new Date());
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    boolean year = calendarNow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    boolean month = calendarNow.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    boolean day = calendarNow.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);

    return year && month && day;
  }

  private static boolean dateIsYesterday(Date date) {
    Date todayStart = dateYMD(new Date());
    Date dateStart = dateYMD(date);
    // True only when the two midnights are exactly 86,400,000 ms apart.
    return todayStart.getTime() - dateStart.getTime() == 24 * 60 * 60 * 1000;
  }
  private static boolean dateIsCurWeek(Date date) {
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTime(new Date());
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    boolean year = calendarNow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    // WEEK_OF_YEAR depends on the default locale's first day of the week.
    boolean week = calendarNow.get(Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR);
    return year && week;
  }

  private static String weekNameOfDate(Date date) {
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTime(date);
    int week = calendarNow.get(Calendar.DAY_OF_WEEK);
    return names[week - 1];
  }

  public static String dateToStringLong(Date date) {
    String pattern = "yy-MM-dd HH:mm";

    // Today is tested first because a date from today also passes the current-week check.
    if(dateIsToday(date)) {
      pattern = "HH:mm";
    } else if(dateIsYesterday(date)) {
      pattern = "昨天 HH:mm";
    }  else if(dateIsCurWeek(date)){
      // The weekday name holds no ASCII letters, so SimpleDateFormat copies it into the output
      // literally.
      pattern = weekNameOfDate(date) + " HH:mm";
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    return simpleDateFormat.format(date);
  }

  public static String dateToStringShort(Date date) {
    String pattern = "yy-MM-dd";

    if(dateIsToday(date)) {
      pattern = "HH:mm";
    } else if(dateIsYesterday(date)) {
      pattern = "昨天";
    }  else if(dateIsCurWeek(date)){
      pattern = weekNameOfDate(date);
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    return simpleDateFormat.format(date);
  }
}
