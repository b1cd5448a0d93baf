/*
 * Keeps GarverioRemoteService started through a repeating broadcast alarm.
 * callGarverioRemoteService registers the alarm once, and each firing comes back to onReceive,
 * which starts the service. The lookup and the registration both build the same component, action
 * string and request code 999, so the existence check matches the PendingIntent the alarm holds.
 */
package com.garverio.ezytrak.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.notification.core.GarverioRemoteService;

public class GarverioServiceAlarmManagerReceiver extends BroadcastReceiver {
	private final String TAG = GarverioServiceAlarmManagerReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent i) {
		EzyTrakLogger.debug(TAG, "GarverioServiceAlarmManagerReceiver called");
		// Only the alarm's own action starts GarverioRemoteService; other actions are ignored.
		if(i.getAction().equalsIgnoreCase("com.garverio.ezytrak.MY_UNIQUE_ACTION_FOR_REMOTE_SERVICE")){
			context.startService(new Intent(context, GarverioRemoteService.class));
		}	
	}	
	
	@SuppressWarnings("static-access")
	public void callGarverioRemoteService(Context context){
		// set alarm
		boolean isAlarmActive=false;
		// FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent. A
		// non-null result therefore means a matching one already exists, and the alarm is not
		// registered twice.
		isAlarmActive = (PendingIntent.getBroadcast(context, 999, 
			    new Intent(context, GarverioServiceAlarmManagerReceiver.class).setAction("com.garverio.ezytrak.MY_UNIQUE_ACTION_FOR_REMOTE_SERVICE"), 
			    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);

		if(isAlarmActive){
			EzyTrakLogger.debug(TAG, "remote service AlarmManager already set and active");
		}else{
			EzyTrakLogger.debug(TAG, "remote service AlarmManager not set and active, so activating...");

			Intent intent = new Intent(context, GarverioServiceAlarmManagerReceiver.class); 

			intent.setAction("com.garverio.ezytrak.MY_UNIQUE_ACTION_FOR_REMOTE_SERVICE");


			PendingIntent pi = PendingIntent.getBroadcast(context,999,intent,PendingIntent.FLAG_IMMUTABLE); // 999 is the request code; use it to cancel the alarm

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// RTC_WAKEUP with the current time fires right away, waking the device if needed, then
			// repeats every 120000 ms, that is every 2 minutes.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 
					120000L, pi);
		}
	}

}
