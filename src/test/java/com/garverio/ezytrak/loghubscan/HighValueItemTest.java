/*
 * Drives the High Value Item screen of the Cross Border menu and its camera scanner screen. Codes
 * go in through the default camera's scan, each is validated on arrival, and the accepted ones
 * come back to the first screen. What was submitted is read from CrossBorderEndpoints.records.
 */
package com.garverio.ezytrak.loghubscan;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.loghubscan.highvalueitem.activity.HighValueItemActivity;
import com.garverio.ezytrak.loghubscan.highvalueitem.activity.HighValueItemScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;

import backend.CrossBorderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class HighValueItemTest {

	/** Each camera scan is validated; a rejected one is told and dropped; the rest go in with the reason. */
	@Test
	public void itemsAreValidatedOneByOneAndSubmittedWithTheReason() throws Exception {
		Activity highValue = CrossBorderSteps.open("Cross Border", "High Value Item");
		assertTrue(highValue instanceof HighValueItemActivity);
		Spinner reasons = highValue.findViewById(R.id.spinnerForHighValueItemReasons);
		// The reasons load after the screen opens; waiting for more than one entry lets index 1 be
		// chosen.
		assertTrue(Host.settleUntil(() -> reasons.getCount() > 1, 5000));
		reasons.setSelection(1);

		highValue.findViewById(R.id.scanBtn).performClick();
		Activity scanner = Host.follow(5000);
		assertTrue(scanner instanceof HighValueItemScannerActivity);
		Camera.getDefaultCamera(null).scan("EZ200000099SG");
		assertEquals("EZ200000099SG is not a high value item.", CrossBorderSteps.shownAlertMessage());
		// Dismissed so the next scan starts with no alert showing.
		CrossBorderSteps.pressAlertOk();
		Camera.getDefaultCamera(null).scan("RR300000026SG");
		// An accepted code shows no alert, so a settle gives its check time instead.
		Host.settle(1000);
		scanner.findViewById(R.id.disable_done_button).performClick();
		assertTrue(scanner.isFinishing());
		// Done finishes the scanner at once, and the same high value screen instance must come
		// back.
		assertSame(highValue, Host.follow(5000));

		highValue.findViewById(R.id.submitBtn).performClick();
		assertTrue(Host.settleUntil(highValue::isFinishing, 10000));
		// The accepted item carries the code of the reason picked at index 1; the rejected one was
		// never submitted.
		assertEquals("HV01", CrossBorderEndpoints.records.highValueItems.get("RR300000026SG").get("ReasonCode").getAsString());
		assertFalse(CrossBorderEndpoints.records.highValueItems.containsKey("EZ200000099SG"));
	}

	/** A scan after an accepted one is validated itself: a second item that is not of high value is refused and not returned. */
	@Test
	public void eachNewScanIsTheOneValidated() throws Exception {
		Activity highValue = CrossBorderSteps.open("Cross Border", "High Value Item");
		highValue.findViewById(R.id.scanBtn).performClick();
		Activity scanner = Host.follow(5000);
		assertTrue(scanner instanceof HighValueItemScannerActivity);
		Camera.getDefaultCamera(null).scan("RR300000030SG");
		Host.settle(1000);
		// Rejected although the scan before it was accepted, so the check is of this code alone.
		Camera.getDefaultCamera(null).scan("CX400000015SG");
		assertEquals("CX400000015SG is not a high value item.", CrossBorderSteps.shownAlertMessage());
		CrossBorderSteps.pressAlertOk();
		scanner.findViewById(R.id.disable_done_button).performClick();
		assertSame(highValue, Host.follow(5000));
		// Only the accepted scan is counted on the screen.
		assertEquals("1", ((TextView) highValue.findViewById(R.id.scanLLTxt)).getText().toString());
	}
}
