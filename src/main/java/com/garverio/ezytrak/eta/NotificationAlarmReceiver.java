/*
 * On every broadcast, starts NotificationIntentService with a NotificationPayloadRequestModel
 * whose action ID is 40000. The payload goes under the extra key "request_data", the same key
 * GPSStatusReceiver uses with its own action ID.
 */
package com.garverio.ezytrak.eta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

public class NotificationAlarmReceiver extends BroadcastReceiver {
	private String TAG = NotificationAlarmReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		EzyTrakLogger.debug(TAG, "inside onReceive");
		// Nothing from the incoming intent goes into the payload; only the action ID marks this
		// request.
		NotificationPayloadRequestModel data = new NotificationPayloadRequestModel();
		data.setNotificationPayloadActionID(40000);
		
		Intent msgIntent = new Intent(EzyTrakApplication.getContext(), NotificationIntentService.class);
		msgIntent.putExtra("request_data", data);
		EzyTrakApplication.getContext().startService(msgIntent);
	}
	
}
