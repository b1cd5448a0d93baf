/*
 * Runs the inbound check-in screens against the server state that InboundSteps.server() keeps.
 * There are four tests by manifest and by AWB, one for loose items and bags, and one for the
 * summary. Each test opens its screen by menu and item name through InboundSteps.open and enters
 * numbers with InboundSteps.scan. It confirms alerts with InboundSteps.press and treats the
 * success toast as the sign that the submit has finished. It then reads the stored units, looked
 * up by item or bag number, and the stored manifests, whose keys start with "M:" for a manifest
 * and "A:" for an AWB.
 */
package com.garverio.ezytrak.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.InboundSteps;
import com.garverio.ezytrak.checkin.activity.CheckInSummaryActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class CheckInTest {

	/**
	 * Looks up an item or bag by its number; if it is absent, the caller's chained get fails.
	 */
	private static JsonObject unit(String number) {
		return InboundSteps.server().checkInUnits.get(number);
	}

	/**
	 * The key joins a prefix to the number, as the tests show: "M:" for a manifest and "A:" for an
	 * AWB.
	 */
	private static JsonObject manifest(String key) {
		return InboundSteps.server().checkInManifests.get(key);
	}

	private static void assertSubmitted(Activity screen) {
		String submitted = screen.getString(R.string.check_in_submit_successful);
		// The submit finishes later, so this waits up to ten seconds for the success toast and
		// fails the test if it never shows.
		assertTrue(Host.settleUntil(() -> submitted.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** Types the AWB number and presses Done on the keyboard. */
	private static void enterAwb(Activity screen, String awbNumber) {
		EditText awb = (EditText) screen.findViewById(R.id.awbNoET);
		awb.setText(awbNumber);
		// Pressing Done on the keyboard is what starts the AWB lookup, so typing the number alone
		// loads nothing; the pause lets the lookup finish.
		awb.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Host.settle(1000);
	}

	/** Job 5: the manifest's items and bags are listed, scanned or looked up, and the unscanned one is sent as missing. */
	@Test
	public void manifestIsCheckedInWithMissingAndExtraItems() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Check In by Manifest");
		InboundSteps.scan((EditText) screen.findViewById(R.id.manifestNoET), "MF20250001");
		// Loading the manifest fills in its carrier, which shows that the lookup has completed.
		assertEquals("MH601", ((TextView) screen.findViewById(R.id.carrierET)).getText().toString());
		EditText number = (EditText) screen.findViewById(R.id.bagOrItemNoET);
		InboundSteps.scan(number, "EE100000017MY");
		InboundSteps.scan(number, "BAG0000101");
		InboundSteps.scan(number, "RR200000037SG");
		screen.findViewById(R.id.check_in_submit_btn).performClick();
		// One of the manifest's entries is still unscanned, so the submit first warns about
		// pending items and asks to go on.
		assertEquals(screen.getString(R.string.pending_item_bag), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		assertSubmitted(screen);
		assertEquals("SGHUB", unit("EE100000017MY").get("LastLocation").getAsString());
		assertEquals("SGHUB", unit("RR200000037SG").get("LastLocation").getAsString());
		// The unscanned entry is sent as missing, while the two scanned items get the hub as their
		// last location.
		assertTrue(unit("EE100000025MY").get("Missing").getAsBoolean());
		assertTrue(manifest("M:MF20250001").get("CheckedIn").getAsBoolean());
	}

	/** Job 6: an AWB typed in is loaded, its item and bag scanned and checked in. */
	@Test
	public void awbIsCheckedIn() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Check In by AWB");
		enterAwb(screen, "23212345675");
		EditText number = (EditText) screen.findViewById(R.id.bagOrItemNoET);
		InboundSteps.scan(number, "RR200000010SG");
		InboundSteps.scan(number, "BAG0000102");
		screen.findViewById(R.id.submitBtn).performClick();
		assertSubmitted(screen);
		assertEquals("Checked in", unit("BAG0000102").get("LastStatus").getAsString());
		// This AWB belongs to the current location, so its check-in carries no error.
		assertFalse(manifest("A:23212345675").get("IsError").getAsBoolean());
	}

	/** An AWB meant for another location still loads, with a warning, and is checked in as an error. */
	@Test
	public void awbForAnotherLocationIsCheckedInAsError() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Check In by AWB");
		enterAwb(screen, "23212345686");
		// The AWB still loads after the warning is confirmed, and it is later checked in with the
		// error flag set.
		assertEquals(screen.getString(R.string.awb_not_meant_current_location), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		InboundSteps.scan((EditText) screen.findViewById(R.id.bagOrItemNoET), "RR200000023SG");
		screen.findViewById(R.id.submitBtn).performClick();
		assertSubmitted(screen);
		assertTrue(manifest("A:23212345686").get("IsError").getAsBoolean());
	}

	/** Job 7: loose items and bags, without a manifest, are each looked up and then checked in; a misrouted item as an error. */
	@Test
	public void looseItemsAndBagsAreCheckedIn() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Check In Items and Bags");
		EditText number = (EditText) screen.findViewById(R.id.bagOrItemNoET);
		InboundSteps.scan(number, "CC700000013SG");
		InboundSteps.scan(number, "BAG0000104");
		// The bag count is shown as soon as the bag is scanned, before anything is submitted.
		assertEquals("1", ((TextView) screen.findViewById(R.id.totalBagCountTv)).getText().toString());
		// a misrouted item whose RODB does not match is taken in as an error
		InboundSteps.scan(number, "EE100000051MY");
		// The misrouted item still goes into the list after the alert; the error flag shows up
		// only on the server after the submit.
		assertEquals(screen.getString(R.string.error_in_item), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Host.settle(500);
		screen.findViewById(R.id.submitBtn).performClick();
		assertSubmitted(screen);
		assertEquals("SGHUB", unit("CC700000013SG").get("LastLocation").getAsString());
		assertEquals("SGHUB", unit("BAG0000104").get("LastLocation").getAsString());
		assertFalse(unit("CC700000013SG").get("CheckedInWithError").getAsBoolean());
		assertTrue(unit("EE100000051MY").get("CheckedInWithError").getAsBoolean());
	}

	/** Job 8: the summary counts the manifest's entries by status. */
	@Test
	public void summaryCountsEntriesByStatus() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Check In by Manifest");
		InboundSteps.scan((EditText) screen.findViewById(R.id.manifestNoET), "MF20250002");
		InboundSteps.scan((EditText) screen.findViewById(R.id.bagOrItemNoET), "EE100000034MY");
		screen.findViewById(R.id.summaryIV).performClick();
		Activity summary = InboundSteps.follow();
		assertTrue(summary instanceof CheckInSummaryActivity);
		LinearLayout rows = (LinearLayout) summary.findViewById(R.id.summaryDataLl);
		String[] statuses = summary.getResources().getStringArray(R.array.check_in_summary_status);
		// The summary shows one row for each status in the resource array, in the array's order.
		assertEquals(statuses.length, rows.getChildCount());
		// Each row reads status, item count, bag count and total, so three items and one bag make
		// four.
		assertEquals("Declared 3 1 4", row(rows, 0));
		assertEquals("Transhipment 1 0 1", row(rows, 1));
		assertEquals("In scan 1 0 1", row(rows, 2));
		assertEquals("Misroute 1 0 1", row(rows, 3));
		// Rows 4 and 5 are not checked; row 6 counts the pending and missing entries.
		assertEquals("Pending / missing 2 1 3", row(rows, 6));
	}

	private static String row(LinearLayout rows, int index) {
		// Each summary row must contain all four text views, because the casts and lookups are not
		// checked.
		LinearLayout row = (LinearLayout) rows.getChildAt(index);
		return ((TextView) row.findViewById(R.id.itemOrBagStatusTv)).getText() + " " + ((TextView) row.findViewById(R.id.itemQtyTv)).getText()
				+ " " + ((TextView) row.findViewById(R.id.bagQtyTv)).getText() + " " + ((TextView) row.findViewById(R.id.totalQtyTv)).getText();
	}
}
