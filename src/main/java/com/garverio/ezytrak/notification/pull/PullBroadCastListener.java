/*
 * Turns a broadcast into starting or stopping the pull timer held by the EjabberdXmppManager
 * singleton.
 */
package com.garverio.ezytrak.notification.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.notification.core.EjabberdXmppManager;

public class PullBroadCastListener extends BroadcastReceiver {
	private final String TAG = PullBroadCastListener.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		EzyTrakLogger.information(TAG, "onReceive called");
		// A missing "request_action" extra counts as false, so the timer is cancelled.
		boolean isAPI_PULL_NEEDED  = intent.getBooleanExtra("request_action", false);
		if(isAPI_PULL_NEEDED){
			// True starts the pull timer.
			EjabberdXmppManager.getInstance().initializePulltimer();
			EzyTrakLogger.information(TAG, "XMPP:"+ isAPI_PULL_NEEDED);
		}else{				
			EjabberdXmppManager.getInstance().cancelPulltimer();
			EzyTrakLogger.information(TAG, "XMPP:"+ isAPI_PULL_NEEDED);
		}
	}

}
