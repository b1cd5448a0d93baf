/*
 * Tests cross-border bag and item in-scanning on a device reported as model CN51, where codes are
 * set as text in the scan fields. scanBag opens Scan Bag and enters the bag number, which alone
 * starts the lookup. Tests then follow to the item screen, enter items, submit, and check the
 * alerts, the mismatch dialog and the records at CrossBorderEndpoints.
 */
package com.garverio.ezytrak.loghubscan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.home.activity.HomeParentSubMenuActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.loghubscan.scanbag.activity.ScanBagActivity;
import com.garverio.ezytrak.loghubscan.scanbag.activity.ScanBagItemActivity;
import com.garverio.ezytrak.loghubscan.scanitem.activity.ScanItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowBuild;

import backend.CrossBorderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class ScanBagTest {

	private static final String BAG = "AUSYDASGSINBAUN51002001000303";

	/**
	 * Runs before each test, so the model is set before any screen opens.
	 */
	@Before
	public void setUp() {
		// A device with a built-in scanner: codes arrive in the screens' text fields.
		ShadowBuild.setModel("CN51");
	}

	private static Activity scanBag(String bagNumber) throws Exception {
		Activity scanBag = CrossBorderSteps.open("Cross Border", "Scan Bag");
		assertTrue(scanBag instanceof ScanBagActivity);
		((EditText) scanBag.findViewById(R.id.bag_numberET)).setText(bagNumber);
		return scanBag;
	}

	private static void scanItems(Activity screen, String... items) {
		// Each setText replaces the last, so every item counts as one scan: two items give a count
		// of 2.
		for (String item : items) {
			((EditText) screen.findViewById(R.id.item_numberET)).setText(item);
		}
	}

	/** An unknown bag asks whether to go on; yes opens the item screen for that bag. */
	@Test
	public void unknownBagAsksToGoOn() throws Exception {
		String unknownBag = "AUSYDASGSINBAUN51002009999999";
		Activity scanBag = scanBag(unknownBag);
		assertEquals(scanBag.getString(R.string.bag_not_exists_msg), CrossBorderSteps.shownAlertMessage());
		// OK here answers yes to going on with the unknown bag.
		CrossBorderSteps.pressAlertOk();
		Activity items = Host.follow(5000);
		assertTrue(items instanceof ScanBagItemActivity);
		assertEquals(unknownBag, ((TextView) items.findViewById(R.id.bagNumberTextView)).getText().toString());
	}

	/** Items of a known bag: the one not in the bag is shown as a mismatch, OK acknowledges both into the bag. */
	@Test
	public void itemsScannedIntoTheBagShowMismatchesAndAreAcknowledged() throws Exception {
		scanBag(BAG);
		Activity items = Host.follow(5000);
		assertTrue(items instanceof ScanBagItemActivity);
		scanItems(items, "CX400000015SG", "CX400000046SG");
		assertEquals("2", ((TextView) items.findViewById(R.id.scanned_item_countTV)).getText().toString());
		items.findViewById(R.id.submitBtn).performClick();

		Dialog mismatches = CrossBorderSteps.shownDialog();
		LinearLayout rows = mismatches.findViewById(R.id.mismatchItemRowLL);
		// One mismatch row: only CX400000046SG is reported as not in the bag, and the conflict
		// list stays hidden.
		assertEquals(1, rows.getChildCount());
		assertEquals("CX400000046SG", ((TextView) rows.getChildAt(0).findViewById(R.id.item_noTV)).getText().toString());
		assertEquals(View.GONE, mismatches.findViewById(R.id.conflictItemRowLL).getVisibility());
		// OK in the mismatch dialog goes on to submit both items.
		mismatches.findViewById(R.id.okBtn).performClick();

		assertEquals(items.getString(R.string.item_inscan_successful), CrossBorderSteps.shownAlertMessage());
		CrossBorderSteps.pressAlertOk();
		// After the success alert the app goes back to the submenu, seen as the activity it starts
		// next.
		Intent back = Host.nextStartedIntent(5000);
		assertEquals(HomeParentSubMenuActivity.class.getName(), back.getComponent().getClassName());
		// The mismatched item is still recorded in the scanned bag.
		assertEquals(BAG, CrossBorderEndpoints.records.crossBorderScans.get("CX400000046SG").get("BagNumber").getAsString());
		assertEquals("DTP", CrossBorderEndpoints.records.crossBorderScans.get("CX400000015SG").get("StatusCode").getAsString());
	}

	/** Items without a bag: known items are checked, then in-scanned with no bag. */
	@Test
	public void itemsWithoutABagAreInScanned() throws Exception {
		// A separate path: Scan Item is opened directly, with no bag scanned.
		Activity items = CrossBorderSteps.open("Cross Border", "Scan Item");
		assertTrue(items instanceof ScanItemActivity);
		scanItems(items, "CX400000050SG", "CX400000063SG");
		items.findViewById(R.id.submitBtn).performClick();
		assertEquals(items.getString(R.string.item_inscan_successful), CrossBorderSteps.shownAlertMessage());
		// With no bag, BagNumber is sent as JSON null.
		assertTrue(CrossBorderEndpoints.records.crossBorderScans.get("CX400000063SG").get("BagNumber").isJsonNull());
	}
}
