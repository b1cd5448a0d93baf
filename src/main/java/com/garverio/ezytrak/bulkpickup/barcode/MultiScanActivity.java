package com.garverio.ezytrak.bulkpickup.barcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Multi-scan for bulk pickup: opens the matrix scanner (BulkPickupMultiScanActivity), which
 * broadcasts each new code, and checks every code received as the bulk pickup scanner does, in the
 * same list of collected, invalid and rejected items.
 */
public class MultiScanActivity extends BulkPickupScanActivity {

	private final String TAG = MultiScanActivity.class.getSimpleName();
	private final Set<String> mMultiScannedList = new HashSet<String>();

	private final BroadcastReceiver mMultiScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String barcode = intent.getStringExtra("PICKUP_MULTI_SCAN_LIST");
			EzyTrakLogger.debug(TAG, "onReceive():" + barcode);
			mMultiScannedList.add(barcode);
			// The matrix scanner reads this set when it opens again, to skip codes already sent.
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(context).putStringSet("PICKUP_MULTI_SCANNED_LIST", new HashSet<String>(mMultiScannedList));
			checkItemNumberIsValid(barcode);
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putStringSet("PICKUP_MULTI_SCANNED_LIST", new HashSet<String>());
		IntentFilter filter = new IntentFilter("PICKUP_MULTI_SCAN_LIST");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mMultiScanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMultiScanReceiver, filter);
		}
		if (icicle == null) {
			startActivity(new Intent(this, BulkPickupMultiScanActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMultiScanReceiver);
		super.onDestroy();
	}
}
