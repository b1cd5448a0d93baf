/*
 * Sets the "boot_complete" flag in shared preferences on this receiver's broadcast;
 * NetworkConnectionChangeReceiver reads the flag.
 */
package com.garverio.ezytrak.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

/*
 * Receiver that records device boot completion.
 */
public class GarverioBootCompleteReceiver extends BroadcastReceiver {
	
	private final static String TAG = GarverioBootCompleteReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		EzyTrakLogger.debug(TAG,"BOOT_COMPLETED");
		// The flag is written through the application context rather than the receiver's context,
		// and nothing here ever resets it to false.
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
				.getContext()).putToSharedPreferences(
						"boot_complete", true);
		}
}
