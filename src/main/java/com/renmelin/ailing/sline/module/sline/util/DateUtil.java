/*
 * Static helpers for dates and times. They format today in several patterns, step a yyyy-MM-dd
 * date forward or back, and compute epoch times and countdowns to fixed times tomorrow. They also
 * render durations and test month-day strings against today, this week and this month. Each method
 * builds its own SimpleDateFormat or Calendar per call with the default time zone and locale, so
 * calls share no state. Some methods chain: getDistanceTime feeds secToTime, which pads through
 * unitFormat; getDayOfWeek and isThisWeek parse through formatData; and isThisWeek first requires
 * isThisMonth.
 */
package com.renmelin.ailing.sline.module.sline.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.renmelin.toothin.util.YSLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class DateUtil {

    /**
     * 信息列表 日期格式
     *
     * @return
     */
    public static String getToday() {
        // Zero-padded year, month and day joined by the Chinese year, month and day characters,
        // taken from the device clock at the moment of the call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 跟app服务器同步的初始日期格式
     *
     * @return
     */
    public static String getTodayTwo() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Takes and returns yyyy-MM-dd strings. SimpleDateFormat parses leniently by default, so an
     * out-of-range day such as 32 rolls into the next month before the extra day is added.
     */
    public static String getNextDayByDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date day = null;
        Date nextDate = null;
        try {
            day = simpleDateFormat.parse(date);
            // Adds one calendar day to midnight of the parsed day. Formatting back as
            // yyyy-MM-dd keeps only the date, so 2016-12-31 gives 2017-01-01.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendar.add(Calendar.DATE, 1); //获得明天的日期
            nextDate = calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat.format(nextDate);
    }

    /**
     * Same parsing and formatting as getNextDayByDate; only the direction of the one-day step
     * differs.
     */
    public static String getLastDayByDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date day = null;
        Date lastDate = null;
        try {
            day = simpleDateFormat.parse(date);
            // Subtracts one calendar day. Only the date part survives formatting, so
            // 2017-01-01 gives 2016-12-31.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendar.add(Calendar.DATE, -1); //获得前一天的日期
            lastDate = calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat.format(lastDate);
    }

    /**
     * 详情页日期格式
     *
     * @return
     */
    public static String getTodayNoYear() {
        // Month and day only, both zero-padded, which is the same pattern that isToday and
        // isThisMonth compare against.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }


    /**
     * 获得距离明天8点的时间
     */
    public static String getDistanceTime() {
        Date date = new Date();
        //设置时间属性
        Calendar calendar = new GregorianCalendar();
        long dateTime = date.getTime();
        YSLog.d(dateTime + "");
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so January shows as 0 in this log line and the later ones.
        YSLog.d("当前日期：" + calendar.get(Calendar.YEAR) + "年 " + calendar.get(Calendar.MONTH) + "月 " + calendar.get(Calendar.DATE) + "日");
        //在这之后天数加一
        calendar.add(Calendar.DATE, 1);
        //设置明天的八点整
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date1 = calendar.get(Calendar.DATE);
        // The five-argument set leaves seconds and milliseconds at their current values, so the
        // target keeps the current second within the minute.
        calendar.set(year, month, date1, 8, 00);
        //设置完毕 显示日期
        YSLog.d("日期设置为明天8点后：" + year + "年 " + month + "月 " + date1 + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "时");
        long dateTime1 = calendar.getTime().getTime();
        YSLog.d(dateTime1 + "");
        // The millisecond gap is cut to whole seconds before the int cast; a gap of about a day
        // fits easily. Example: at 22:30:15 the target is 08:00:15 the next day, the gap is 34200
        // s, and secToTime renders it as "09:30:00".
        return secToTime((int) ((dateTime1 - dateTime) / 1000));
    }


    /**
     * 获得明天0点整的时间
     */
    public static long getTommorowBeginTime() {
        // Returns epoch milliseconds for midnight at the start of tomorrow in the default time
        // zone. Adding the day before reading the fields lets Calendar carry over month and year
        // ends.
        Date date = new Date();
        //设置时间属性
        Calendar calendar = new GregorianCalendar();
        long dateTime = date.getTime();
        YSLog.d(dateTime + "");
        calendar.setTime(date);
        YSLog.d("当前日期：" + calendar.get(Calendar.YEAR) + "年 " + calendar.get(Calendar.MONTH) + "月 " + calendar.get(Calendar.DATE) + "日");
        //在这之后天数加一
        calendar.add(Calendar.DATE, 1);
        //设置明天的零点整
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date1 = calendar.get(Calendar.DATE);
        // Year through second are reset here, and milliseconds are cleared below.
        calendar.set(year, month, date1, 0, 00, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //设置完毕 显示日期
        YSLog.d("日期设置为明天8点后：" + year + "年 " + month + "月 " + date1 + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "时");
        return calendar.getTime().getTime();
    }

    /**
     * 获取明天指定时分（格式 时:分）的时间
     */
    public static long getTommorowSomeTime(String time) {
        // time must be hour and minute separated by a colon, so "7:05" gives hour 7 and minute 5.
        // Input without a colon throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);

        Date date = new Date();
        //设置时间属性
        Calendar calendar = new GregorianCalendar();
        long dateTime = date.getTime();
        YSLog.d(dateTime + "");
        calendar.setTime(date);
        YSLog.d("当前日期：" + calendar.get(Calendar.YEAR) + "年 " + calendar.get(Calendar.MONTH) + "月 " + calendar.get(Calendar.DATE) + "日");
        //在这之后天数加一
        calendar.add(Calendar.DATE, 1);
        //设置明天的指定时分
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date1 = calendar.get(Calendar.DATE);
        // Seconds and milliseconds are not reset, so the returned time carries the current second
        // and millisecond.
        calendar.set(year, month, date1, hour, minute);
        //设置完毕 显示日期
        YSLog.d("日期设置为明天8点后：" + year + "年 " + month + "月 " + date1 + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "时");
        return calendar.getTime().getTime();
    }

    public static String formatTime(long time) {
        // Splits a millisecond count into days, hours, minutes, seconds and milliseconds by
        // repeated subtraction. Only minutes and seconds reach the result, so 3,723,500 ms (1 h 2
        // min 3 s 500 ms) yields "02 分 03 秒" and whole hours and days do not appear.
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time - (days * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (time - (days * (1000 * 60 * 60 * 24))
                - (hours * (1000 * 60 * 60))) / (1000 * 60);
        long second = (time - (days * (1000 * 60 * 60 * 24))
                - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60))) / 1000;
        long mimiSecond = time - (days * (1000 * 60 * 60 * 24))
                - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60))
                - (second * 1000);
        String daystr, hourstr, minutestr, secondstr, mimiSecondstr;
        if (days < 10) {
            daystr = "0" + days;
        } else {
            daystr = "" + days;
        }

        if (hours < 10) {
            hourstr = "0" + hours;
        } else {
            hourstr = "" + hours;
        }

        if (minutes < 10) {
            minutestr = "0" + minutes;
        } else {
            minutestr = "" + minutes;
        }

        if (second < 10) {
            secondstr = "0" + second;
        } else {
            secondstr = "" + second;
        }

        if (mimiSecond < 10) {
            mimiSecondstr = "00" + mimiSecond;
        } else if (mimiSecond < 100) {
            mimiSecondstr = "0" + mimiSecond;
        } else {
            mimiSecondstr = "" + mimiSecond;
        }

        return minutestr +
                " 分 " + secondstr + " 秒";
    }

    /**
     * 将秒数转换为日时分秒，
     *
     * @param second
     * @return
     */
    public static String secToTime(int second) {
        String durationstr = "";
        // Zero or negative input gives "00:00" directly.
        if (second <= 0)
            durationstr = "00:00";
        else {
            // Durations under an hour come out as mm:ss, for example 125 gives "02:05".
            int minute = second / 60;
            if (minute < 60) {
                //分钟操作， 不操作小时了
                int second1 = second % 60;
                durationstr = unitFormat(minute) + ":" + unitFormat(second1);
            } else {
                //小时，不操作天了
                int hour = minute / 60;
                // More than 99 hours would need a third hour digit, so the result is capped at
                // "99:59:59".
                if (hour > 99) {
                    durationstr = "99:59:59";
                } else {
                    minute = minute % 60;
                    // second becomes the remainder within the minute. For 3725: hour 1, minute 62
                    // % 60 = 2, second 3725 - 3600 - 120 = 5, giving "01:02:05".
                    second = second - hour * 3600 - minute * 60;
                    YSLog.d("秒值为：：" + second);
                    durationstr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return durationstr;
    }

    /**
     * Pads 0 to 9 with a leading zero. Negative numbers and values of 10 or more are returned as
     * they are, so -3 stays "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 将  2016年12月12日  转换成 Date
     *
     * @param dateString 2016年12月12日
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Date formatData(String dateString) {
        Date dt = null;
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            dt = sdf2.parse(dateString);
        } catch (ParseException e) {
            Log.e("TAG", "日期格式错误" + e.getMessage());
            // Falls back to the current time, so getDayOfWeek and isThisWeek get today's date for
            // input that does not parse and never receive null.
            dt = new Date();
        }
        return dt;
    }

    /**
     * 获取指定日期是星期几
     * @param date
     * @return
     */
    public static int getDayOfWeek(String date) {
        Date stringToDate = formatData(date);//先将字符串转换为Date，或者直接用new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(stringToDate);
        // Uses Calendar numbering, 1 for Sunday through 7 for Saturday, whatever firstDayOfWeek is
        // set to.
        return cal.get(Calendar.DAY_OF_WEEK);


    }

    /**
     * 跟app后台同步食谱规划  需要时间格式 2016/12/12；
     *
     * @param time
     * @return
     */
    public static String transferDateFormat(String time) {
        // Re-renders a yyyy-MM-dd string without zero padding, so month 03 and day 05 become 3 and
        // 5. On a parse failure the stack trace is printed and null is returned.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy/M/d");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String s = null;
        try {
             s = format2.format(format1.parse(time));
            YSLog.d("转换后日期格式：" + s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 判断日期是否是今天
     *
     * @param dateString 输入 12月11日格式
     * @return
     */
    public static boolean isToday(String dateString) {
        Date curDate = new Date(System.currentTimeMillis());
        String str = new SimpleDateFormat("MM月dd日").format(curDate);
        // Plain string equality with the zero-padded pattern, so an unpadded month or day, or a
        // string that includes a year, never matches.
        return str.equals(dateString);
    }

    /**
     * 判断日期是否是本周
     *
     * @param dateString 输入 12月11日格式
     * @return
     */
    public static boolean isThisWeek(String dateString) {
        boolean flag = false;
        // Only dates in the current month are checked further, because week-of-month numbers
        // repeat from month to month.
        if (isThisMonth(dateString)) {
            Calendar weekDate = Calendar.getInstance();
            weekDate.setFirstDayOfWeek(Calendar.MONDAY);//设置每周第一天是周几
            int week1 = weekDate.get(Calendar.WEEK_OF_MONTH);
            // The input has no year, so the current year is prefixed to give the yyyy年MM月dd日 form
            // that formatData parses.
            dateString = weekDate.get(Calendar.YEAR) + "年" + dateString;
            YSLog.d("dateString===" + dateString);
            Date date = formatData(dateString);
            weekDate.setTime(date);
            // setTime keeps the Monday-first setting, so both week numbers follow the same rule,
            // and a Sunday falls in the week that began the Monday six days earlier.
            int week2 = weekDate.get(Calendar.WEEK_OF_MONTH);
            YSLog.d("weekOne==" + week1 + "  weekTwo===" + week2);
            if (week1 == week2)
                flag = true;
        }

        return flag;
    }

    /**
     * 判断日期是否是本月
     *
     * @param dateString 输入 12月11日格式
     * @return
     */
    public static boolean isThisMonth(String dateString) {
        boolean flag = false;
        // null and strings shorter than two characters are rejected before substring is called,
        // because substring would throw on them.
        if (dateString != null && dateString.length() >= 2) {
            Date curDate = new Date(System.currentTimeMillis());
            String str = new SimpleDateFormat("MM月dd日").format(curDate);
            // Compares only the first two characters, the zero-padded month, and ignores the year.
            if (dateString.substring(0, 2).equals(str.substring(0, 2))) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 得到本周周一和周日的日期
     * map.put("mon", monday);
     * map.put("sun", sunday);
     *
     * @return
     */

    public static Map getWeekDay() {
        Map<String, String> map = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        // M/d gives month and day without zero padding, so the map values look like "3/7".
        SimpleDateFormat dft = new SimpleDateFormat("M/d");
        // Snaps to Monday within a Sunday-first week, so "sun" lands six days after "mon".
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK,
                Calendar.MONDAY);
        String monday = dft.format(cal.getTime());
        map.put("mon", monday);
        YSLog.d("********得到本周一的日期*******" + dft.format(cal.getTime()));

        // In a Sunday-first week the current week's Sunday comes before its Monday, so the
        // calendar first moves one week ahead.
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        cal.set(Calendar.DAY_OF_WEEK,
                Calendar.SUNDAY);
        String sunday = dft.format(cal.getTime());
        map.put("sun", sunday);
        YSLog.d("********得到本周天的日期*******" + dft.format(cal.getTime()));
        return map;
    }

    /**
     *  今天是否是星期日
     * @return
     */
    public static boolean isTodaySunday(){
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        YSLog.d("今天是否是周日sunday=="+day);
        return day == Calendar.SUNDAY;
    }

    /**
     * 得到周一和周日的日期
     * 周日sunday==1，
     * 周一monday==2  3 4 5 6 7(周六)
     * @param mondayFirst true 以周一为每周第一天计算
     * @return
     */

    public static Map getWeekDay(boolean mondayFirst) {
        Map<String, String> map = new HashMap<String, String>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dft = new SimpleDateFormat("M/d");
        if (mondayFirst) {
            cal.setFirstDayOfWeek(Calendar.MONDAY);//设置每周第一天是周几
            // Stepping back a day before snapping to Monday changes only what a Monday reports:
            // its previous day is Sunday, which closes the prior Monday-first week, so a Monday
            // gets the previous Monday to Sunday. A Sunday steps to Saturday of the same week and
            // still reports the week ending that day.
            cal.add(Calendar.DAY_OF_YEAR,-1); //周一变为周日，为了兼容下面
            cal.set(Calendar.DAY_OF_WEEK,
                    Calendar.MONDAY);
            String monday = dft.format(cal.getTime());
            map.put("mon", monday);
            YSLog.d("********得到本周一的日期*******" + dft.format(cal.getTime()));

            // With Monday first, Sunday is the last day of the same week, so this branch needs no
            // week step, unlike the other branch.
            cal.set(Calendar.DAY_OF_WEEK,
                    Calendar.SUNDAY);
            String sunday = dft.format(cal.getTime());
            map.put("sun", sunday);
            YSLog.d("********得到本周天的日期*******" + dft.format(cal.getTime()));
        } else {
            // This branch repeats getWeekDay() and uses a Sunday-first week in the same way.
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.set(Calendar.DAY_OF_WEEK,
                    Calendar.MONDAY);
            String monday = dft.format(cal.getTime());
            map.put("mon", monday);
            YSLog.d("********得到本周一的日期*******" + dft.format(cal.getTime()));

            cal.add(Calendar.WEEK_OF_YEAR, 1);
            cal.set(Calendar.DAY_OF_WEEK,
                    Calendar.SUNDAY);
            String sunday = dft.format(cal.getTime());
            map.put("sun", sunday);
            YSLog.d("********得到本周天的日期*******" + dft.format(cal.getTime()));
        }

        return map;
    }


}
