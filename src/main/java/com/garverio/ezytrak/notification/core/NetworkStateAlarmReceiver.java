/*
 * Schedules a repeating wake-up alarm that delivers a broadcast back to this receiver. Each
 * delivery calls NotificationManager.invoke unless the stored "boot_complete" preference is true.
 */
package com.garverio.ezytrak.notification.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.Calendar;

public class NetworkStateAlarmReceiver extends WakefulBroadcastReceiver {
	private final String TAG = NetworkStateAlarmReceiver.class.getSimpleName();
    /**
     * Set only by setAlarm, so they exist only on the instance that scheduled the alarm.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        EzyTrakLogger.debug(TAG, "onReceive");
        boolean isBootComplete = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("boot_complete", false);
        if (!isBootComplete)
            NotificationManager.invoke();
    }

    public void setAlarm(Context context) {
        EzyTrakLogger.debug(TAG, "setAlarm");
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NetworkStateAlarmReceiver.class);
        // Request code 0 with the same explicit intent gives the same PendingIntent on each call,
        // so a repeat setAlarm replaces the earlier alarm rather than adding a second one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Calendar cale = Calendar.getInstance();
        // The first alarm comes about 120 000 ms (two minutes) from now and then about every two
        // minutes; the inexact form lets the system shift or batch the times.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, cale.getTimeInMillis()+ 120000 ,120000, alarmIntent);
    }

    public void cancelAlarm(Context context) {
        EzyTrakLogger.debug(TAG, "cancelAlarm");
        // Does nothing on an instance whose setAlarm never ran, such as one the system builds only
        // to deliver a broadcast.
        if (alarmMgr!= null) {
            alarmMgr.cancel(alarmIntent);
        }
    }
}
