/*
 * Static helpers for unit conversion, number and time formatting, view measuring, click
 * throttling, the custom-plan notification and package queries. The helpers do not depend on each
 * other, except that every listener wrapped by onClickListener shares lastClickTime.
 */
package com.renmelin.ailing.sline.module.sline.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 两次有效点击的最小间隔 (毫秒)
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * A single timestamp for the whole app, so a click on one wrapped button also blocks a click
     * on another within the interval.
     */
    private static long lastClickTime;

    private static final String CHANNEL_CUSTOM_PLAN = "custom_plan";
    /**
     * Used both as the PendingIntent request code and as the notification id. A new reminder
     * therefore replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID_CUSTOM_PLAN = 1000;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 and 10dp give
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp 转为像素 (画笔文字大小用)
     */
    public static int sp2px(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽高 {宽, 高}
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 不受父布局限制地测量 view，返回 {宽, 高}
     */
    public static int[] measureView(View view) {
        // A zero size with UNSPECIFIED imposes no limit, so the result is the size the view asks
        // for by itself.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 防止连续点击：距上一次有效点击不足 CLICK_INTERVAL 的点击被忽略 (所有按钮共用)
     */
    public static void onClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // elapsedRealtime counts from boot and is not moved by clock changes. The first
                // click always passes, because lastClickTime starts at 0.
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime < CLICK_INTERVAL) {
                    return;
                }
                // An ignored click does not update the timestamp. With clicks at 1000, 1300 and
                // 1600 ms, the second is dropped and the third passes because 600 >= 500.
                lastClickTime = now;
                listener.onClick(v);
            }
        });
    }

    /**
     * 保留两位小数 (四舍五入)，如 1.5f -> "1.50"
     */
    public static String retainTwoDecimals(float value) {
        // Float.toString gives BigDecimal the short decimal text. For 2.675f this yields "2.68",
        // whereas the float's exact binary value, just under 2.675, would round to "2.67".
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 保留 num 位小数 (四舍五入)，如 (0.7, 1) -> "0.7"
     */
    public static String retainDecimals(double value, int num) {
        return new BigDecimal(Double.toString(value)).setScale(num, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static float retainDecimalsFloat(float value, int num) {
        // Converting back to float drops trailing zeros, so (1.5f, 2) returns 1.5.
        return new BigDecimal(Float.toString(value)).setScale(num, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 解析失败 (含 null) 返回 0
     */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * versionCode；取不到时为 0
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "HH:mm" -> {时, 分}；格式不对时返回空数组
     */
    public static int[] formartTime(String time) {
        try {
            String[] split = time.split(":");
            // Example: "08:30" and " 8 : 30" both give {8, 30}; "8:30:15" also gives {8, 30}. "8"
            // or null throws inside the try and returns the empty array. No range is checked, so
            // "25:99" gives {25, 99}.
            return new int[]{Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim())};
        } catch (Exception e) {
            return new int[0];
        }
    }

    /**
     * 秒数 -> "mm:ss"，满一小时为 "HH:mm:ss"
     */
    public static String formartTime(int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        // Example: 3725 gives hh 1, mm 2, ss 5, so "01:02:05"; 125 gives "02:05".
        return hh > 0 ? String.format("%02d:%02d:%02d", hh, mm, ss) : String.format("%02d:%02d", mm, ss);
    }

    /**
     * 毫秒时间 -> "MM-dd"
     */
    public static String formatTimeMonthAndDay(long time) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /**
     * "yyyy-MM-dd" -> "MM-dd"；无法解析时原样返回
     */
    public static String formatTimeMonthAndDay(String date) {
        try {
            return formatTimeMonthAndDay(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * time 所在日到今天相隔的天数 (按日历日，今天为 0)
     */
    public static int getDaysApart(long time) {
        // Both ends are moved to local midnight. Half a day is then added before the integer
        // division so that days 23 or 25 hours long still round to whole days: a 47-hour gap
        // becomes 59 / 24 = 2.
        return (int) ((startOfDay(System.currentTimeMillis()) - startOfDay(time) + 12 * 3600 * 1000L) / (24 * 3600 * 1000L));
    }

    private static long startOfDay(long time) {
        // Uses the default time zone, so "day" means the device's local calendar day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 去掉末尾多余的分隔符，如 "01-02#03-04#" -> "01-02#03-04"
     */
    public static String wipeRegulation(String str, String regulation) {
        // Repeats until no separator is left at the end, so "a##" with "#" becomes "a".
        while (str.endsWith(regulation)) {
            str = str.substring(0, str.length() - regulation.length());
        }
        return str;
    }

    /**
     * 定制计划提醒通知，点击打开应用
     */
    public static void showNotifycationToCustomPlan(Context context, String title, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. The title is also passed as the channel's name.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_CUSTOM_PLAN, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The package's own launch intent, so tapping the notification opens the app's launcher
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID_CUSTOM_PLAN, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_CUSTOM_PLAN)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID_CUSTOM_PLAN, builder.build());
    }

    /**
     * 应用签名证书的 SHA1，形如 "AB:CD:..."；取不到时为 null
     */
    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two upper-case hex digits, e.g. 0x0A and 0xFF give "0A:FF".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // The installed-check rests on getPackageInfo throwing NameNotFoundException when the
            // package is absent.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
