// Stand-in for JPush's JPushInterface: no push server; the alias is accepted at once (code 0) and local
// notifications are posted through the NotificationManager at their time by AlarmManager and AlarmReceiver.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.service.AlarmReceiver;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Only logs here, unlike the real SDK, which starts its push service.
     */
    public static void init(Context context) {
        if (sDebug) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (sDebug) Log.d(TAG, "setAlias " + alias);
        // Reports success (code 0) on the main thread with no server call, where the real SDK can
        // return error codes.
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        int id = (int) notification.getNotificationId();
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra(AlarmReceiver.EXTRA_ID, id)
                .putExtra(AlarmReceiver.EXTRA_TITLE, notification.getTitle())
                .putExtra(AlarmReceiver.EXTRA_CONTENT, notification.getContent());
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(), PendingIntent.getBroadcast(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Set<String> ids = new HashSet<>(prefs(context).getStringSet("ids", new HashSet<String>()));
        ids.add(String.valueOf(id));
        prefs(context).edit().putStringSet("ids", ids).apply();
    }

    /**
     * Cancels every local notification added, pending or already shown.
     */
    public static void clearLocalNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : prefs(context).getStringSet("ids", new HashSet<String>())) {
            PendingIntent pending = PendingIntent.getBroadcast(context, Integer.parseInt(id),
                    new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pending != null) alarmManager(context).cancel(pending);
            nm.cancel(Integer.parseInt(id));
        }
        prefs(context).edit().remove("ids").apply();
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_local_notifications", Context.MODE_PRIVATE);
    }
}
