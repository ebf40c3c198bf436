/*
 * Computes the delay in milliseconds until the next daily push at a given hour-minute time. It
 * uses today's occurrence if that is still ahead and tomorrow's otherwise.
 */
package com.renmelin.ailing.sline.module.sline.util;

import com.renmelin.toothin.util.YSDateUtil;

import java.util.Calendar;
import java.util.Date;

public class PushUtil {


    /**
     * 得到距离下次推送的毫秒数：今天的推送时间未到则按今天计算，
     * 否则按明天同一时分计算
     */
    public static long getSendNotifacitionTime(String timeString) {

        long targetTime;
        long ruleTime;//设定每日推送到的时间，由外部告知
        String currentDate = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
        // timeString is appended to today's date and parsed with YSDateUtil's date-hour-minute
        // format, so it has to match the time part of that format.
        String ruleTimeDate = currentDate + " " + timeString;
        Date date = YSDateUtil.getDateByFormat(ruleTimeDate, YSDateUtil.dateFormatYMDHM);
        ruleTime = date.getTime();
        // A time at or before now rolls over to tomorrow. With "20:30" at 21:00, tomorrow's 20:30
        // is 23.5 h ahead, which is 84,600,000 ms.
        if (ruleTime > System.currentTimeMillis()) {//今日推送时间未到
            targetTime = ruleTime - System.currentTimeMillis();
        } else {
            String currentDateByOffset = YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, 1, Calendar.DATE);
            String futureRule = currentDateByOffset + " " + timeString;
            Date date1 = YSDateUtil.getDateByFormat(futureRule, YSDateUtil.dateFormatYMDHM);
            targetTime = date1.getTime() - System.currentTimeMillis();

        }


        return targetTime;
    }
}
