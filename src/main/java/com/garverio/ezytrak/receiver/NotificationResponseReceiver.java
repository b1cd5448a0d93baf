/*
 * Passes a notification response broadcast on to every activity in BaseActivity.getmContextRef(),
 * giving each the "request_action" code and the "notification_data" payload.
 */
package com.garverio.ezytrak.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 
 * Receiver for Notification Response
 *
 */
public class NotificationResponseReceiver extends BroadcastReceiver {
	private final String TAG = NotificationResponseReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		EzyTrakLogger.debug(TAG, "notificationResponseReceiver onReceive called");
		if(intent!=null)
		{
			// A missing "request_action" extra yields 0 and a missing "notification_data" extra
			// yields null; both are still passed on unchanged.
			int actionCode=intent.getIntExtra("request_action",0);
			NotificationPayloadRequestModel mPayloadRequestModel=(NotificationPayloadRequestModel)intent.getSerializableExtra("notification_data");
			EzyTrakLogger.debug(TAG, "Inside onReceive called"+actionCode);
			Iterator<Map.Entry<String, Activity>> it;
			// The cast below requires every registered value to be a BaseActivity.
			it=BaseActivity.getmContextRef().entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, Activity> pair = it.next();
				((BaseActivity) pair.getValue()).processNotification(actionCode,mPayloadRequestModel);
			}
		}
		

	}
}
