/*
 * Checks that calls made from a delivery's details reach the server once each, with their
 * durations. CallLogProvider is registered under the call-log authority and answers the app's
 * call-log queries. The call helper taps the number, broadcasts outgoing-call and off-hook events,
 * and then adds a finished call to the provider, notifying observers. After the sync service runs,
 * the test reads the CallRecords array on the server's copy of the item.
 */
package com.garverio.ezytrak.delivery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.delivery.activity.DeliveryDetailsActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(HttpClientTestRunner.class)
public class CallRecordTest {

	/** Two calls to the customer; the sync service, started twice, runs as one instance and sends each call once. */
	@Test
	public void eachCallToTheCustomerIsRecordedOnceWithItsDuration() throws Exception {
		DeliveryHost.login();
		// Registering under CallLog.AUTHORITY routes the app's call-log queries and change
		// notifications to this provider.
		CallLogProvider callLog = Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY).get();
		DeliveryDetailsActivity details = DeliveryFlowTest.scanToDetails("EZ100000017SG");
		call(details, callLog, 42);
		call(details, callLog, 15);
		// the sync alarm fires while the start that the login made is still to run
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), SyncDataService.class));
		// Runs both queued starts, which must reach one service instance so that each call is sent
		// once.
		Host.runStartedServices();
		// The first wait ends as soon as CallRecords appears; the extra 3 s lets any second send
		// arrive before the count is checked.
		Host.settleUntil(() -> DeliveryHost.serverItem("EZ100000017SG").has("CallRecords"), 15000);
		Host.settle(3000);
		JsonArray calls = DeliveryHost.serverItem("EZ100000017SG").getAsJsonArray("CallRecords");
		assertEquals(2, calls.size());
		assertEquals("42 15", calls.get(0).getAsJsonObject().get("callDuration").getAsInt() + " "
				+ calls.get(1).getAsJsonObject().get("callDuration").getAsInt());
		assertEquals("91234567", calls.get(0).getAsJsonObject().get("callNumber").getAsString());
	}

	/** The courier taps the phone number, the phone dials it, and the call ends after the seconds. */
	private static void call(DeliveryDetailsActivity details, CallLogProvider callLog, int seconds) {
		details.findViewById(R.id.phoneNoLayout).performClick();
		// endCall stamps the start 1 s after this moment, which keeps it later than any clock
		// reading taken during the two 200 ms settles.
		long dialled = System.currentTimeMillis();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "91234567"));
		Host.settle(200);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
		Host.settle(200);
		callLog.endCall("91234567", dialled + 1000, seconds);
		Host.settle(1000);
	}

	/** The phone's call log: finished calls, read back by type, start time and number. */
	public static class CallLogProvider extends ContentProvider {

		/**
		 * Each entry is {duration seconds, start millis, number, call type}, kept in the order the
		 * calls ended.
		 */
		private final List<Object[]> calls = new ArrayList<>();

		void endCall(String number, long startedAt, int seconds) {
			calls.add(new Object[]{seconds, startedAt, number, CallLog.Calls.OUTGOING_TYPE});
			// Observers of the calls URI are told a new row exists, which is how the app can learn
			// a call ended.
			getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Rows are returned newest first and filtered by position: selectionArgs[0] is the
			// call type, [1] the earliest start in millis, [2] the number, so at least three args
			// are needed; the selection and projection are ignored. Example: after calls of 42 s
			// and then 15 s, the cursor lists 15 first.
			MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.NUMBER});
			for (int i = calls.size() - 1; i >= 0; i--) {
				Object[] call = calls.get(i);
				if (String.valueOf(call[3]).equals(selectionArgs[0]) && (Long) call[1] >= Long.parseLong(selectionArgs[1])
						&& call[2].equals(selectionArgs[2])) {
					cursor.addRow(new Object[]{call[0], call[1], call[2]});
				}
			}
			return cursor;
		}

		/**
		 * Only query and endCall are used, so the remaining operations do nothing.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
