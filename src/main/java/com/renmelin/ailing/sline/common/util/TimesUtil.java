/*
 * Converts timestamps into display text and into day or week boundaries, using the device's
 * default time zone. gettime, getReplytime and onGetTimeAgo sort elapsed minutes into minute,
 * hour, day and longer buckets. gettime and getReplytime get their minutes from getCompareDate,
 * which parses two "yyyy-MM-dd HH:mm:ss" strings. The week helpers treat Sunday as the first day.
 * Each call builds its own formatter and Calendar, so calls share no state.
 */
package com.renmelin.ailing.sline.common.util;

import android.annotation.SuppressLint;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Suppresses the lint warning about creating SimpleDateFormat without an explicit Locale, for the
 * whole class.
 */
@SuppressLint("SimpleDateFormat")
public class TimesUtil {

    /**
     * dateString is epoch seconds as a decimal string.
     */
    public static String gettime(String dateString) {
        String timeString = "";
        Date date = new Date();

        //format的格式可以任意
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = sdf.format(date);
        try {
            // Both times pass through the same second-resolution format and back, so the
            // difference comes out in whole minutes. A non-numeric dateString throws
            // NumberFormatException, which the ParseException catch does not handle.
            String createDate = sdf.format(new Date(Long.valueOf(dateString) * 1000L));
            long minutes = getCompareDate(createDate, nowDate);
            // The buckets do not overlap. A future time gives a count of zero or less and reads
            // "1分钟前". Example: 150 minutes fits 60 ≤ m < 1440 and gives 150/60 = 2, so "2小时前".
            if (minutes <= 0)
                timeString = "1分钟前";
            if (minutes > 0 && minutes < 60)
                timeString = String.valueOf(minutes) + "分钟前";
            if (minutes < 60 * 24 && minutes >= 60)
                timeString = String.valueOf(minutes / 60) + "小时前";
            if (minutes >= 60 * 24 && minutes < 60 * 24 * 7)
                timeString = String.valueOf(minutes / (60 * 24)) + "天前";
            // From seven days on, the absolute "MM-dd HH:mm" text from getPosttime is used, which
            // has no year.
            if (minutes >= 60 * 24 * 7)
                timeString = getPosttime(Long.valueOf(dateString));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return timeString;
    }

    /**
     * 将1456210339时间戳转化为02-23 16:58 ,秒数，得转换成毫秒数再进行转换
     *
     * @param seconds
     * @return
     */
    public static String getPosttime(long seconds) {

        Calendar c = Calendar.getInstance();
        // The seconds are multiplied by a long 1000L, so large values do not overflow int
        // arithmetic.
        c.setTimeInMillis(seconds * 1000L);//时间戳转化为发帖时间
        DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(c.getTime());
    }

    /**
     * @param @param  dateString
     * @param @return
     * @return String
     * @Description: (回复时间字符串转换)
     */

    public static String getReplytime(String dateString) {
        // dateString must match "yyyy-MM-dd HH:mm:ss". Otherwise the ParseException is caught and
        // "" is returned.
        String timeString = "";
        Date date = new Date();

        //format的格式可以任意
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = sdf.format(date);
        try {
            long minutes = getCompareDate(dateString, nowDate);
            if (minutes <= 0)
                timeString = "1分钟前";
            if (minutes > 0 && minutes < 60)
                timeString = String.valueOf(minutes) + "分钟前";
            if (minutes < 60 * 24 && minutes >= 60)
                timeString = String.valueOf(minutes / 60) + "小时前";
            if (minutes >= 60 * 24 && minutes < 60 * 24 * 7)
                timeString = String.valueOf(minutes / (60 * 24)) + "天前";
            // 超过一周直接返回原时间字符串
            if (minutes >= 60 * 24 * 7)
                timeString = dateString;
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return timeString;
    }

    /**
     * Returns nowDate minus dateString in minutes, and throws ParseException if either string does
     * not match the pattern.
     */
    public static long getCompareDate(String dateString, String nowDate) throws ParseException {
        long diff = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date compareDate = sdf.parse(dateString);
        Date thisDate = sdf.parse(nowDate);
        diff = thisDate.getTime() - compareDate.getTime();
        // Integer division truncates toward zero: 119 seconds gives 1, and -59 seconds gives 0.
        diff /= (60 * 1000);
        return diff;
    }


    /**
     * timeMillis is in milliseconds since the epoch, and a future value reads "刚刚".
     */
    public static String onGetTimeAgo(long timeMillis) {
        long timeCur = System.currentTimeMillis();
        // Example: 40 days is 57600 minutes. That falls in the month bucket, and 57600 / 43200 =
        // 1, so "1个月前".
        long val = (timeCur - timeMillis) / 1000 / 60;// 得到的是分钟
        String valstr = "刚刚";
        if (val <= 0)
            valstr = "刚刚";
        if (val > 0 && val < 60)
            valstr = val + "分钟前";
        if (val < 60 * 24 && val >= 60)
            valstr = (val / 60) + "小时前";
        if (val >= 60 * 24 && val < 60 * 24 * 7)
            valstr = (val / (60 * 24)) + "天前";
        // Weeks cover 7 to 29 days, months are 30-day blocks, and years are 365-day blocks, all
        // truncated.
        if (val >= 60 * 24 * 7 && val < 60 * 24 * 30)
            valstr = (val / (60 * 24 * 7)) + "周前";
        if (val >= 60 * 24 * 30 && val < 60 * 24 * 365)
            valstr = (val / (60 * 24 * 30)) + "个月前";
        if (val >= 60 * 24 * 365)
            valstr = (val / (60 * 24 * 365)) + "年前";
        return valstr;
    }

    /**
     * 判断两个时间属性是否相同,都是相对于1970年一月一日而言的毫秒值
     *
     * @param timeA
     * @param timeB
     * @return
     */
    public static boolean isTheSameDay(long timeA, long timeB) {

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(new Date(timeA));
        c2.setTime(new Date(timeB));
        // Calendar fields are compared in the default time zone, so the same two instants can fall
        // on different days in another zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DATE) == c2.get(Calendar.DATE);

    }


    /**
     * 获取当前星期的开始时间
     *
     * @return
     */
    public static long getWeekStartLong() {
        //当前表示Calendar对象
        Calendar calendar = Calendar.getInstance();
        //首先设置Calendar对象的第一天为星期日
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        //设置当前时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //设置当前时间的分
        calendar.set(Calendar.MINUTE, 0);
        //设置当前秒
        calendar.set(Calendar.SECOND, 0);
        //当前时间
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        //获取calendar对象的时间长整形

        return calendar.getTimeInMillis();
    }

    /**
     * An empty pattern returns null. Otherwise it moves now back by former weeks, then to that
     * week's Sunday at 00:00:00, and formats it. A negative former moves forward.
     */
    public static String getWeekStart(String patten, long former) {
        if (YSStrUtil.isEmpty(patten)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        // former is a long, so the product is long math. One week is 604,800,000 ms, so former = 1
        // lands in the previous week.
        long millis2 = millis - former * 86400 * 7 * 1000;
        calendar.setTimeInMillis(millis2);
        //首先设置Calendar对象的第一天为星期日
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        //设置当前时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //设置当前时间的分
        calendar.set(Calendar.MINUTE, 0);
        //设置当前秒
        calendar.set(Calendar.SECOND, 0);
        //当前时间
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        //返回的time
        return sdf.format(calendar.getTime());
    }


    /**
     * Uses the "yyyy年MM月dd日" pattern, so the time of day is not shown.
     */
    public static String getWeekStart(long former) {
        return getWeekStart("yyyy年MM月dd日", former);
    }

    public static String getWeekEnd(long former) {
        return getWeekEnd("yyyy年MM月dd日", former);
    }

    /**
     * Same shift as getWeekStart, but lands on Saturday at 00:00:00, the start of that day rather
     * than its end.
     */
    public static String getWeekEnd(String patten, long former) {
        if (YSStrUtil.isEmpty(patten)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        long millis2 = millis - former * 86400 * 7 * 1000;
        calendar.setTimeInMillis(millis2);
        //首先设置Calendar对象的第一天为星期日
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        //设置当前时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //设置当前时间的分
        calendar.set(Calendar.MINUTE, 0);
        //设置当前秒
        calendar.set(Calendar.SECOND, 0);
        //当前时间
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        //返回的time
        return sdf.format(calendar.getTime());

    }


    /**
     * 获取当前星期的结束时间
     *
     * @return
     */
    public static long getWeekEndLong() {
        //当前表示Calendar对象
        Calendar calendar = Calendar.getInstance();
        //首先设置Calendar对象的第一天为星期日
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        //设置当前时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //设置当前时间的分
        calendar.set(Calendar.MINUTE, 0);
        //设置当前秒
        calendar.set(Calendar.SECOND, 0);
        //当前时间
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        //获取calendar对象的时间长整形

        return calendar.getTimeInMillis();
    }

    /**
     * 判断是否是本周时间
     *
     * @param time
     * @return
     */
    public static boolean isThisWeek(long time) {
        // Both bounds are exclusive. Only times after Sunday 00:00:00 and before the following
        // Sunday 00:00:00 count, so all of Saturday does.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(getWeekEndLong());
        end.add(Calendar.DAY_OF_MONTH, 1);
        return time > getWeekStartLong() && time < end.getTimeInMillis();
    }


    /**
     * 获取当天日期 格式：**年**月**日
     *
     * @return
     */
    public static String getDay() {
        // Formats the current date as year, month and day.
        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date());
    }

    /**
     * 获取当天日期 月 格式：**年**月
     *
     * @return
     */
    public static String getMonth() {
        DateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(new Date());
    }

    /***
     * 将秒转换成 时分秒
     *
     * @param totalSecond
     * @return
     */
    public static String formatTime(int totalSecond) {
        StringBuffer sb = new StringBuffer();
        // Example: 3725 seconds gives h = 1, m = 2 and s = 5, which formats as "01:02:05".
        int h = totalSecond / 3600;//时
        int m = (totalSecond % 3600) / 60;//分
        int s = totalSecond % 60;
        // Hours appear only when nonzero, so 65 seconds gives "01:05".
        if (h > 0) {
            sb.append(formatInt(h) + ":");
        }
        sb.append(formatInt(m) + ":").append(formatInt(s));
        return sb.toString();
    }

    /***
     * 将秒转换成 分钟
     *
     * @param totalSecond
     * @return
     */
    public static String getMinute(int totalSecond) {
        // Truncates, so 119 seconds gives "1".
        int m = totalSecond / 60;//分
        return m + "";
    }

    /***
     * 根据时间的格式化
     *
     * @param s
     * @return
     */
    public static String formatInt(int s) {
        String ss = "" + s;
        // Pads only single-character values: 7 gives "07", 12 stays "12", and -5 stays "-5".
        return ss.length() > 1 ? ss : ("" + 0 + s);
    }

    public static boolean isSameHour(long time1, long time2) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        // Only the hour of the day is compared, so 09:15 today and 09:40 yesterday match.
        return c.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isSameHour(int hour, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);


        YSLog.d("TAG", "c.get(Calendar.HOUR_OF_DAY) = " + c.get(Calendar.HOUR_OF_DAY)+"startTime = "+hour);
        // hour is 0 to 23.
        return c.get(Calendar.HOUR_OF_DAY) == hour;
    }


    /**
     * 判断是否是今天
     *
     * @return
     */
    public static boolean isToday(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        Calendar today = Calendar.getInstance();
        // Compares year and day of year against the current time.
        return c.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 根据时间返回当天开始时间和结束时间
     *
     * @param time
     * @return
     */
    public static long[] getDayStartEndTime(long time) {
        // times[0] is the day's 00:00:00 and times[1] is the next day's 00:00:00. If an exception
        // occurs, both stay 0.
        long[] times = new long[2];
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            long startTime = calendar.getTimeInMillis();
            //获取第二天的开始时间

            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // add rolls over month and year, so 31 January gives 1 February.
            long endTime = calendar.getTimeInMillis();

            times[0] = startTime;
            times[1] = endTime;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }


    /**
     * 获取当前星期
     *
     * @return
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Returns Calendar values from SUNDAY = 1 to SATURDAY = 7.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取今天是本月的第几天
     *
     * @return
     */
    public static int getDayOfMonth() {

        Calendar calendar = Calendar.getInstance();

        // Counts from 1, so the 1st of the month gives 1.
        return  calendar.get(Calendar.DAY_OF_MONTH);

    }

    public static String formartTime(String pattern, long time) {
        // Zero or negative times are replaced by now, so formartTime("HH:mm", 0) gives the current
        // time.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(date);
    }

    /**
     * 获取日期是哪一天
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs 1 to 7, so subtracting 1 indexes the array from 周日. For example,
        // Wednesday is 4, giving index 3, which is 周三.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }
}
