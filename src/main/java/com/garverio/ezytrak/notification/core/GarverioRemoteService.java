/*
 * Keeps a background XMPP login running for the notification module. Each start command calls
 * init, which starts a new thread on this Runnable only when no login thread exists or the last
 * one has finished. run logs in through EjabberdXmppManager. If the login throws, run clears the
 * thread and calls onDestroy, which pauses and then starts this service again. That restart comes
 * back through onStartCommand and init, so a failed login is tried again.
 */
package com.garverio.ezytrak.notification.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;

public class GarverioRemoteService extends Service implements Runnable {

	private static final String TAG = GarverioRemoteService.class.getSimpleName();
	/**
	 * Login thread; null or a finished thread lets init start a new one.
	 */
	Thread thread;

	@Override
	public void run() {
		EzyTrakLogger.debug(TAG, " run() called thid: " + Thread.currentThread().getId());
		try {

			EjabberdXmppManager xmppManager = EjabberdXmppManager.getInstance();
			EzyTrakLogger.debug(TAG, " xmppManager going to call doLogin() from service...");
			// The login runs on this worker thread, not on the main thread that delivers start
			// commands.
			xmppManager.doLogin();

			Thread.currentThread().sleep(1000);

		} catch (Exception e) {
			EzyTrakLogger.debug(TAG, "Connection Initalization with notification server failed with exception msg -"
					+ e.getMessage());
			// Clearing the field lets the restart triggered by onDestroy start a new thread.
			// onDestroy is called directly here, so it runs on this login thread.
			thread = null;
			onDestroy();
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		EzyTrakLogger.debug(TAG, "onCreate() called");

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		EzyTrakLogger.debug(TAG, "onStartCommand() called");

		init();
		// We want this service to continue running until it is explicitly stopped, so return sticky.
		return START_STICKY;
	}

	public void init() {

		try {
			// A live thread makes repeated start commands no-ops, so only one login runs at a
			// time.
			if (thread == null || (thread != null && !thread.isAlive())) {
				thread = new Thread(this);
				thread.start();
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			onDestroy();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		EzyTrakLogger.debug(TAG, "onStart() called");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// This pause runs only off the main thread, such as on the login thread after a
			// failure.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				Thread.currentThread().sleep(1000);
			}
		EzyTrakLogger.debug(TAG, "onDestroy() called");

		// The service starts itself again, which leads to onStartCommand and init, both after a
		// system destroy and after a failed login in run.
		startService(new Intent(this.getBaseContext(), GarverioRemoteService.class));
		} catch (Exception e) {
		EzyTrakLogger.error(TAG, e.toString());
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		EzyTrakLogger.debug(TAG, "onLowMemory() called");

	}

}
