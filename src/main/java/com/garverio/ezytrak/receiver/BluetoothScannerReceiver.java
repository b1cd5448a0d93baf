/*
 * Reacts to Bluetooth broadcasts by keeping the last connected device's name under
 * "bluetooth_device_name" in shared preferences. For devices whose name contains CS3070, it also
 * tells every activity in BaseActivity.getmContextRef() whether the scanner is connected. Found
 * and discovery-finished events are only logged. On connect, the name is stored for any device,
 * but activities are notified only for a matching name.
 */
package com.garverio.ezytrak.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class BluetoothScannerReceiver extends BroadcastReceiver {
	private final static String TAG = BluetoothScannerReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The device extra is read once up front; only the connect, disconnect-requested and
		// disconnected branches use it.
		BluetoothDevice bluetoothDevice = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);		
		EzyTrakLogger.debug(TAG,"onReceive");
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			EzyTrakLogger.debug(TAG,"ACTION_FOUND");

		} 
		
		else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			// Any connected device, not only a scanner, overwrites the stored name in the step
			// below.
			EzyTrakLogger.debug(TAG,"Device Connected :" + bluetoothDevice.getName());
				//Storing the device name in SharedPreference
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(context).putToSharedPreferences("bluetooth_device_name",bluetoothDevice.getName());
				// A name matches when it contains CS3070 anywhere, so "CS3070-1234" qualifies; a
				// null name is skipped before any call on it.
				String deviceName=bluetoothDevice.getName();
				//Restricting only to CS3070 scanner connection.
				if(deviceName != null && deviceName.trim().length() > 0 
						&& deviceName.trim().contains("CS3070")){
					Iterator<Map.Entry<String, Activity>> it;
					// Each registered activity is cast to BaseActivity and gets
					// processBluetoothConnectivity(true); the map key is not used.
					it=BaseActivity.getmContextRef().entrySet().iterator();
					while(it.hasNext())
					{
						Map.Entry<String, Activity> pair = it.next();
						((BaseActivity) pair.getValue()).processBluetoothConnectivity(true);
					}
				}

			
		} 
		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			EzyTrakLogger.debug(TAG,"ACTION_DISCOVERY_FINISHED");
			
		} 
		
		else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
			// A CS3070 scanner's disconnect request only clears the stored name; activities hear of
			// it only on the actual disconnect below.
			EzyTrakLogger.debug(TAG,"ACTION_ACL_DISCONNECT_REQUESTED");
			String deviceName=bluetoothDevice.getName();
			if(deviceName != null && deviceName.trim().contains("CS3070")){
			//Clearing the device name in SharedPreference
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(context).putToSharedPreferences("bluetooth_device_name","");
			}
		}
		else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			EzyTrakLogger.debug(TAG,"ACTION_ACL_DISCONNECTED");
			String deviceName=bluetoothDevice.getName();
			if(deviceName != null && deviceName.trim().contains("CS3070")){
			//Clearing the device name in SharedPreference
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(context).putToSharedPreferences("bluetooth_device_name","");
			// Activities are told false only when a CS3070 scanner disconnects.
			Iterator<Map.Entry<String, Activity>> it;
			// The same registry walk as on connect, but here each activity is passed false.
			it=BaseActivity.getmContextRef().entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, Activity> pair = it.next();
				((BaseActivity) pair.getValue()).processBluetoothConnectivity(false);
			}
			}
		}
	}

}
