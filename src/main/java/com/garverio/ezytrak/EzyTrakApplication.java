/*
 * Sets up process-wide state when the app starts. It stores the application context in a static
 * field for helpers that have no context of their own, names the logger's application, registers
 * the connectivity and battery-change receivers for the life of the process, and starts the log
 * cleaner service.
 */
package com.garverio.ezytrak;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.garverio.ezytrak.common.batterylevel.EzyTrakBatterLevelBroadcastReceiver;
import com.garverio.ezytrak.common.logger.EzyTrakLogCleanerService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.receiver.NetworkConnectionChangeReceiver;

/**
 * The application: holds the context that the app's helpers use, names the log files and registers
 * the connectivity and battery receivers, which newer systems don't deliver from the manifest.
 */
public class EzyTrakApplication extends Application {

	/**
	 * Null until onCreate runs, so callers before then get null.
	 */
	private static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		EzyTrakLogger.setmApplicationName(EzyTrakApplication.class.getSimpleName());
		// The same receivers are registered either way; from API 33 the call carries an export
		// flag.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(new NetworkConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
			registerReceiver(new EzyTrakBatterLevelBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(new NetworkConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registerReceiver(new EzyTrakBatterLevelBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		startService(new Intent(this, EzyTrakLogCleanerService.class));
	}
}
