/*
 * Reacts to a broadcast by checking the GPS state. Only when GPS is off does it start
 * NotificationIntentService with a NotificationPayloadRequestModel that carries action ID 50000
 * under the extra key "request_data". The receiver keeps no state, so each broadcast is handled on
 * its own.
 */
package com.garverio.ezytrak.eta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * This class is used to receive the GPS status switched off broadcast
 * and perform further logic to capture the same.
 * 
 */
public class GPSStatusReceiver extends BroadcastReceiver {

	private String TAG = GPSStatusReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		EzyTrakLogger.debug(TAG, "inside onReceive");
		// The incoming intent is never read. The decision rests only on the GPS state at this
		// moment, so a broadcast that arrives after GPS is back on does nothing.
		boolean isGPSTurnedOn = EzyTrakUtils.isGPSOn ();
		if(!isGPSTurnedOn){
			NotificationPayloadRequestModel data = new NotificationPayloadRequestModel();
			data.setNotificationPayloadActionID(50000);
			Intent msgIntent = new Intent(EzyTrakApplication.getContext(), NotificationIntentService.class);
			msgIntent.putExtra("request_data", data);
			
			EzyTrakApplication.getContext().startService(msgIntent);
			
		}
		
		
	}

}
