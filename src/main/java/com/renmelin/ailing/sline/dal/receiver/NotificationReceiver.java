/*
 * Shows a daily custom-plan reminder notification and keeps a repeating alarm that fires this
 * receiver. setAlarmToCustomPlan cancels any alarm held in the static sender, then schedules a
 * daily RTC_WAKEUP alarm at the stored reminder time. When reminders are enabled, onReceive picks
 * rest-day or day-count text through isRestDay, shows it and reschedules.
 */
package com.renmelin.ailing.sline.dal.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;

import java.util.Calendar;

/**
 * 消息通知的接收者
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Static so cancelAlarm can cancel what setAlarmToCustomPlan scheduled. It is null until
     * setAlarmToCustomPlan runs in this process, and until then cancelAlarm does nothing.
     */
    static PendingIntent sender;

    public NotificationReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When reminders are off, nothing is shown and the alarm is not rescheduled here.
        if (MySharedPreferencesMgr.getRemindCustomPlan()) {
            String textContent = "";

            if (isRestDay()) {
                textContent = context.getResources().getString(R.string.txt_notification_rest);
            } else {
                int dayApart = Utils.getDaysApart(MySharedPreferencesMgr.getCustomPlanStartTime());//定制计划 显示的是计划开始的天数
                textContent = String.format(context.getResources().getString(R.string.txt_notification_apart), dayApart + "");
            }

            Utils.showNotifycationToCustomPlan(context, "SLine提醒你", textContent);

            //每天提醒一次 所以 需要手动设置
            setAlarmToCustomPlan(context);
        }
    }

    public static void setAlarmToCustomPlan(Context context) {
        cancelAlarm(context);
        YSLog.d("TAG", "开启闹钟");

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("com.renmelin.ailing.sline.ACTION_NOTIFICATION_CUSTOM_PLAN");
        // Request code 1000 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
        // intent.
        sender = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int[] times = Utils.formartTime(MySharedPreferencesMgr.getRemindCustomPlanTime());

        // Falls back to 20:00 when the parsed time has fewer than two parts.
        if (times.length < 2) {
            times = new int[]{20, 00};
        }

        //设置时间
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, times[0]);
        c.set(Calendar.MINUTE, times[1]);

        YSLog.d("TAG", "currentTimeMillis = " + System.currentTimeMillis() + ",c.getTimeInMillis = " + c.getTimeInMillis());
        //若系统已经过了设置的时间 则设置成一天之后
        if (System.currentTimeMillis() >= c.getTimeInMillis()) {
            YSLog.d("TAG", "开启闹钟 设置下一天");
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
        }
        // 对于RTC_WAKEUP这个type闹钟到时间后，他会在通知我们闹钟响起的之前就将系统自动唤醒
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }


    public static void cancelAlarm(Context context) {
        if (sender != null) {
            AlarmManager am;
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        }
    }

    /**
     * 今天是否是休息日
     */
    public boolean isRestDay() {
        boolean isRestDay = false;

        String timeString = Utils.formatTimeMonthAndDay(System.currentTimeMillis());
        String definedDays = MySharedPreferencesMgr.getCustomPlanRestDays();//原始数据

        // The same key string is passed to wipeRegulation and used as the split delimiter. split
        // treats it as a regex, which matches literally since it holds only letters and
        // underscores.
        definedDays = Utils.wipeRegulation(definedDays, "key_remind_custom_plan_rest_day_regular");
        String regularInRil = "key_remind_custom_plan_rest_day_regular";//分隔符
        String[] defineDaysArr = definedDays.split(regularInRil);

        // Today is a rest day when any entry equals today's month-day string.
        for (int i = 0; i < defineDaysArr.length; i++) {
            if (timeString.equals(defineDaysArr[i])) {
                isRestDay = true;
            }
        }

        return isRestDay;
    }

}
