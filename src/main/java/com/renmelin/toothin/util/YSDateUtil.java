/*
 * Formats the current date, or an offset from it, with a pattern and parses strings back. It also
 * describes a time relative to now and converts colon-separated times to seconds.
 */
package com.renmelin.toothin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class YSDateUtil {
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    public static String getCurrentDate(String format) {
        // A new SimpleDateFormat is made on each call, using the device's default locale and time
        // zone.
        return new SimpleDateFormat(format).format(new Date());
    }

    /** 当前时间在 calendarField 上偏移 offset 后的日期，如 (format, 1, Calendar.DATE) 是明天 */
    public static String getCurrentDateByOffset(String format, int offset, int calendarField) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(calendarField, offset);
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /** 解析失败返回 null */
    public static Date getDateByFormat(String str, String format) {
        try {
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 距今的描述：刚刚、x分钟前、x小时前；一天以上或无法解析时原样返回 */
    public static String formatDateStr2Desc(String str, String format) {
        Date date = getDateByFormat(str, format);
        if (date == null) return str;
        // Whole minutes elapsed, truncated: 59 seconds gives 0 and "刚刚", and 150 minutes gives
        // "2小时前".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        // A date in the future gives negative minutes and also returns "刚刚".
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return str;
    }

    /** "mm:ss" 或 "HH:mm:ss" 转成秒 */
    public static int getSecond(String time) {
        int second = 0;
        for (String part : time.split(":")) {
            // Each part multiplies the running total by 60. "01:02:03" gives (1*60+2)*60+3 = 3723,
            // and "05:30" gives 330. A non-numeric part throws NumberFormatException.
            second = second * 60 + Integer.parseInt(part.trim());
        }
        return second;
    }
}
