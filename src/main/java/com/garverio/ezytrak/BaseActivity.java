/*
 * Base class for the app's screens: it keeps a static tag-to-activity registry for notification
 * fan-out, tracks connectivity and the battery level relayed by the app, and offers alerts,
 * toasts, keyboard hiding and a service shutdown. The network and battery receivers are registered
 * in onResume and removed in onPause, so updates reach only the screen in the foreground. onResume
 * also reports the current network state at once through onNetworkChange, which subclasses may
 * override. Subclasses must implement processNotification, and those that want notifications add
 * themselves with addRef and remove themselves with removeRef.
 */
package com.garverio.ezytrak;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garverio.ezytrak.common.location.LocationTrackingService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.notification.core.GarverioRemoteService;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: network and battery state, the notification fan-out registry and the
 * common alerts.
 */
public abstract class BaseActivity extends AppCompatActivity implements NetworkStateChangeListener {

	private static final String TAG = BaseActivity.class.getSimpleName();

	/** Screens that take notifications, by tag; NotificationResponseReceiver hands each one the payload. */
	private static final Map<String, android.app.Activity> mContextRef = new HashMap<String, android.app.Activity>();

	/** Battery percentage, from the app's "Battery Event" relay. */
	protected int batteryLevel = 100;

	/** 0 when not charging. */
	protected int batteryCharging = BatteryManager.BATTERY_PLUGGED_AC;

	protected boolean mBatteryStatusBelowEighty;

	/**
	 * Action bar height in pixels, resolved in onCreate from the theme; it stays 0 when the theme
	 * has no actionBarSize.
	 */
	protected int mActionBarHeight;

	private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sticky broadcast delivered on registration is skipped because onResume already
			// reports the current state right after registering; without this check each resume
			// would report twice.
			if (!isInitialStickyBroadcast()) {
				onNetworkChange(isDeviceOnline(BaseActivity.this));
			}
		}
	};

	private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent batteryIntent = intent.getParcelableExtra("Battery Info");
			if (batteryIntent == null) {
				return;
			}
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Guards against missing extras (-1) and a zero scale. Level 45 of scale 100 gives 45;
			// level 3 of scale 5 gives 60, with integer division truncating any fraction.
			if (level >= 0 && scale > 0) {
				batteryLevel = level * 100 / scale;
			}
			// Keeps the last known value when the extra is absent.
			batteryCharging = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, batteryCharging);
		}
	};

	/**
	 * Returns the live map itself, so changes made through it are seen by every lookup.
	 */
	public static Map<String, android.app.Activity> getmContextRef() {
		return mContextRef;
	}

	/**
	 * A second registration under the same tag replaces the first.
	 */
	public static void addRef(String tag, android.app.Activity activity) {
		mContextRef.put(tag, activity);
	}

	public static void removeRef(String tag) {
		mContextRef.remove(tag);
	}

	/**
	 * Called with each notification action that reaches the app while this screen is registered.
	 */
	public abstract void processNotification(int actionId, NotificationPayloadRequestModel notificationPayload);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedValue typedValue = new TypedValue();
		// resolveAttribute returns false when the theme lacks the attribute;
		// complexToDimensionPixelSize converts the dimension to pixels for this display.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
			mActionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		register(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		register(mBatteryReceiver, new IntentFilter("Battery Event"));
		onNetworkChange(isDeviceOnline(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must mirror the registrations in onResume, because unregistering a receiver that isn't
		// registered throws IllegalArgumentException.
		unregisterReceiver(mNetworkReceiver);
		unregisterReceiver(mBatteryReceiver);
	}

	private void register(BroadcastReceiver receiver, IntentFilter filter) {
		// The three-argument form with an export flag exists from API 33; older releases use the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onNetworkChange(boolean isConnected) {
		EzyTrakLogger.information(TAG, getClass().getSimpleName() + " online: " + isConnected);
	}

	protected boolean isDeviceOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Told when the Bluetooth scanner connects or disconnects.
	 */
	public void processBluetoothConnectivity(boolean isConnected) {
	}

	public boolean isBluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth.
		return adapter != null && adapter.isEnabled();
	}

	public void showAlertMessage(String title, String message, String buttonText) {
		// Showing a dialog on a finishing activity can fail for lack of a window, so nothing is
		// shown then.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public void showToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void hideKeyboard() {
		// getCurrentFocus can be null; the overload ignores a null view.
		hideKeyboard(getCurrentFocus());
	}

	/**
	 * Stops the push, location and sync services and the GPS status alarm.
	 */
	public void stopActiveServices() {
		stopService(new Intent(this, GarverioRemoteService.class));
		stopService(new Intent(this, LocationTrackingService.class));
		stopService(new Intent(this, SyncDataService.class));
		// FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches. The
		// request code, action and package must equal those the alarm was set with, or cancel
		// finds nothing.
		PendingIntent gpsStatusIntent = PendingIntent.getBroadcast(EzyTrakApplication.getContext(), 10000,
				new Intent("com.garverio.ezytrak.notification.intent.action.GPS_STATUS").setPackage(getPackageName()),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (gpsStatusIntent != null) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(gpsStatusIntent);
		}
	}
}
