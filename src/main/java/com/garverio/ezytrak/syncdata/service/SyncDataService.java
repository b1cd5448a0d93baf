/*
 * Runs one sync pass per received intent when a network connection is available, handing the work
 * to ServiceTaskHelper with this service as its listener, then schedules itself to run again.
 * IntentService calls onHandleIntent on its own worker thread, one intent at a time.
 */
package com.garverio.ezytrak.syncdata.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.syncdata.taskHelper.ServiceTaskHelper;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.Calendar;

public class SyncDataService extends IntentService implements
		DataReceivedListener {

	private final String TAG = SyncDataService.class.getSimpleName();

	public SyncDataService() {
		super("SyncDataService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		EzyTrakLogger.debug(TAG, "onHandleIntent - Sync Data start");
		if (EzyTrakUtils.isNetworkConnectionAvailable(this.getApplicationContext())) {
			ServiceTaskHelper syncTaskHelper = new ServiceTaskHelper(this);
			syncTaskHelper.syncData();
		} else {
			EzyTrakLogger.debug(TAG, "onHandleIntent - Sync Data - No network connectivity. Scheduled for next run");
		}
		// Scheduling follows both branches, so a run without network still queues the next
		// attempt.
		EzyTrakLogger.debug(TAG, "onHandleIntent - Sync Data end");
		// Schedule the next sync run
		AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();

		Intent in = new Intent(this, SyncDataService.class);
		// Each run builds the PendingIntent from the same request code 0 and explicit intent, so
		// FLAG_CANCEL_CURRENT cancels the previous one.
		PendingIntent pi = PendingIntent.getService(this.getApplicationContext(), 0, in, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// The first alarm fires 60000 ms (one minute) after this run and then repeats about every
		// minute, and RTC_WAKEUP wakes the device for it.
		long interval = 60000L;
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + interval,
				interval, pi);
	}

	/**
	 * Results passed back to this listener are ignored.
	 */
	@Override
	public void dataReceived(ResultDTO resultDTO) {

	}

}
