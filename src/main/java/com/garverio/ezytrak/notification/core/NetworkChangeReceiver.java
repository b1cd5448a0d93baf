/*
 * Listens for connectivity changes and calls NotificationManager.invoke when the status code works
 * out to 4 and the stored "boot_complete" preference is false. Any other status, or a true
 * preference, does nothing.
 */
package com.garverio.ezytrak.notification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.NetworkUtil;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private final String TAG = NetworkChangeReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		int status = getConnectivityStatusString(context);
		if (status == 4) {
			EzyTrakLogger.information(TAG, "Network Connected: NotificationManager.invoke() called");
			boolean isBootComplete = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("boot_complete", false);
			// The preference defaults to false, so with no stored value every status-4 event calls
			// invoke.
			if (!isBootComplete)
				NotificationManager.invoke();
		}
	}

	/**
	 * Returns the NetworkUtil code unchanged when it is one of the listed values and -1 for any
	 * other. For example, a code of 4 comes back as 4 and triggers invoke in onReceive, while 9
	 * comes back as -1.
	 */
	private int getConnectivityStatusString(Context context) {
		int conn = NetworkUtil.getConnectivityStatus(context);
		int status = -1;
		if (conn == NetworkUtil.TYPE_WIFI) {
			status = NetworkUtil.TYPE_WIFI;
		} else if (conn == NetworkUtil.TYPE_MOBILE) {
			status = NetworkUtil.TYPE_MOBILE;
		} else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
			status = NetworkUtil.TYPE_NOT_CONNECTED;
		} else if (conn == 3) {
			status = 3;
		}else if (conn == 4) {
				status = 4;
		}else if (conn == 5) {
			status = 5;
		}else if (conn == 6) {
			status = 6;
		}else if (conn == 7) {
			status = 7;
		}else if (conn == 8) {
			status = 8;
		}
		return status;
	}
}
