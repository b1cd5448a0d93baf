/*
 * Exercises the two return screens against the cross-border endpoints' records. In-scan submits a
 * scanned item and expects status INSCANNED. Location scan submits an item with a typed location
 * code and expects LOCATED with that LocationID. scan clicks the screen's scan button and then
 * hands back a RESULT_OK intent whose scan_Success list holds the items, as a scanner screen
 * would. toastShown polls for a given toast text.
 */
package com.garverio.ezytrak.returnmanagement;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.loghubscan.CrossBorderSteps;
import com.garverio.ezytrak.returnmanagement.inscan.activity.InScanActivity;
import com.garverio.ezytrak.returnmanagement.locationscan.activity.LocationScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.CrossBorderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class ReturnScanTest {

	/** Scans the items on the scanner screen the activity starts, as its result. */
	private static void scan(Activity screen, int button, String... items) {
		screen.findViewById(button).performClick();
		// putStringArrayListExtra takes an ArrayList, so the fixed-size list from Arrays.asList is
		// copied into one.
		Intent scanned = new Intent().putStringArrayListExtra("scan_Success", new ArrayList<>(Arrays.asList(items)));
		CrossBorderSteps.returnResult(screen, Activity.RESULT_OK, scanned);
	}

	private static boolean toastShown(Activity screen, int message) {
		// The latest toast text is null before any toast; calling equals on the non-null resource
		// string turns that into false instead of an exception. Polling stops at 10000.
		return Host.settleUntil(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** An item back from a failed delivery is in-scanned. */
	@Test
	public void failedDeliveryItemIsInScanned() throws Exception {
		Activity inScan = CrossBorderSteps.open("Returns", "Return In Scan");
		assertTrue(inScan instanceof InScanActivity);
		scan(inScan, R.id.scanBtn, "EZ200000010SG");
		inScan.findViewById(R.id.btnSubmit).performClick();
		// The success toast is awaited before the record is read, so the submit's request has been
		// handled.
		assertTrue(toastShown(inScan, R.string.in_scan_submit_successful));
		assertEquals("INSCANNED", CrossBorderEndpoints.records.returns.get("EZ200000010SG").get("Status").getAsString());
	}

	/** An in-scanned item is placed at the location typed in. */
	@Test
	public void inScannedItemIsPlacedAtTheLocation() throws Exception {
		Activity locationScan = CrossBorderSteps.open("Returns", "Return Location Scan");
		assertTrue(locationScan instanceof LocationScanActivity);
		scan(locationScan, R.id.scanBtn, "EZ200000037SG");
		((EditText) locationScan.findViewById(R.id.locationCodeEd)).setText("RTN-A02");
		locationScan.findViewById(R.id.btnSubmit).performClick();
		// A fixed wait takes the place of a toast check here; the records are read only after it.
		Host.settle(2000);
		assertEquals("LOCATED", CrossBorderEndpoints.records.returns.get("EZ200000037SG").get("Status").getAsString());
		assertEquals("RTN-A02", CrossBorderEndpoints.records.returns.get("EZ200000037SG").get("LocationID").getAsString());
	}
}
