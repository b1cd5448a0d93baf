/*
 * On each connectivity broadcast, checks that a connected active network exists. If so, it may
 * call the notification layer and makes sure the user session service is started. A stored
 * "Login_Model_Prefs" value is the sign that a user is logged in. UserSessionService.isRunning
 * keeps the service from being started again while it runs.
 */
package com.garverio.ezytrak.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.account.activity.UserSessionService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.notification.core.NotificationManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver {
	private final String TAG = NetworkConnectionChangeReceiver.class.getSimpleName();
	/**
	 * Holds the last Intent used to start UserSessionService; it is replaced on each start.
	 */
	public Intent intentSessionService;

	@Override
	public void onReceive(final Context context, Intent i) {
		EzyTrakLogger.debug(TAG, "NetworkConnectionChangeReceiver");
		if (isDeviceOnline(context)) {
			// "boot_complete" is set true by GarverioBootCompleteReceiver, so
			// NotificationManager.invoke() runs here only until that flag is recorded.
			if (!EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.getValue("boot_complete", false))
				NotificationManager.invoke();
			// A null login model means no one is logged in, so the broadcast ends here.
			LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(context).getValue(
					"Login_Model_Prefs");
			if (loginModel != null) {
				if (!UserSessionService.isRunning) {
					intentSessionService = new Intent(context, UserSessionService.class);
					context.startService(intentSessionService);
				}
			}
		}
	}

	/**
	 * Online means an active network exists and reports isConnected(). A null result from
	 * getActiveNetworkInfo() counts as offline.
	 */
	protected boolean isDeviceOnline(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			EzyTrakLogger.debug(TAG, "network connected isDeviceOnline now");
			return true;
		} else {
			EzyTrakLogger.debug(TAG, "network not available device not connected");
			return false;
		}
	}
}
