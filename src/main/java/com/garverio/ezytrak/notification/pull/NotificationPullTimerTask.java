/*
 * Each timer tick pulls notifications and then starts NotificationIntentService tagged as coming
 * from a pull.
 */
package com.garverio.ezytrak.notification.pull;

import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.notification.core.NotificationTaskHelper;

import java.util.TimerTask;

public class NotificationPullTimerTask extends TimerTask {

	private final String TAG = NotificationPullTimerTask.class.getSimpleName();

	@Override
	public void run() {
		EzyTrakLogger.information(TAG, "run called start");
		// The pull runs before the service is started, on the timer's thread.
		NotificationTaskHelper notificationTaskHelper = new NotificationTaskHelper(false);
		notificationTaskHelper.getNotificationViaPull();
		// The application context is used because a TimerTask has none of its own.
		Intent msgIntent = new Intent(
				EzyTrakApplication.getContext(), NotificationIntentService.class);
		// The "from_pull" marker lets the service tell this start apart from others.
		msgIntent.putExtra("result_data", "from_pull");
		EzyTrakApplication.getContext().startService(msgIntent);
		EzyTrakLogger.debug(TAG, "run end");
	}

}
