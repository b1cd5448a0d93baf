/*
 * Drives the allocation screen through whole jobs: a courier logs in through
 * AllocationSteps.openAllocation, downloads or builds a DRS, feeds codes through
 * Camera.getDefaultCamera(null).scan and confirms. Each test then reads the result in up to three
 * places: the screen's list, alerts and toasts; the local Delivery table through
 * NotificationSteps.query; and the manifests in server state. The cases cover a downloaded DRS, a
 * DRS built from scans, allocate conflicts, a POP station item on the scan screen, and a list
 * refreshed by a notification after another device allocates.
 */
package com.garverio.ezytrak.allocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.allocation.activity.AllocationActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static com.garverio.ezytrak.allocation.AllocationSteps.alertWith;
import static com.garverio.ezytrak.allocation.AllocationSteps.openAllocation;
import static com.garverio.ezytrak.allocation.AllocationSteps.post;
import static com.garverio.ezytrak.allocation.AllocationSteps.tapCentre;
import static com.garverio.ezytrak.allocation.AllocationSteps.returnResult;
import static com.garverio.ezytrak.allocation.AllocationSteps.scan;
import static com.garverio.ezytrak.allocation.AllocationSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class AllocationTest {

	/**
	 * Each test starts from freshDevice, so no login or stored Delivery row from an earlier test
	 * carries over.
	 */
	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** Download, scan every item, confirm: the DRS is allocated to the courier at the server and the screen closes. */
	@Test
	public void downloadedDrsIsScannedAndConfirmed() throws Exception {
		AllocationActivity allocation = openAllocation("C7002");
		allocation.findViewById(R.id.downloadDRSBtn).performClick();
		// This download shows no dialog, so the test only settles and then counts rows: the DRS
		// for C7002 is expected to hold 2 items.
		Host.settle(2000);
		ListView list = (ListView) allocation.findViewById(R.id.allocationLV);
		assertEquals(2, list.getAdapter().getCount());

		// scan answers any alert after each code and comes back to this screen, so the valid count
		// can be read straight after; 2 codes give "2".
		scan(allocation, "EZ100000801SG", "EZ100000815SG");
		assertEquals("2", ((TextView) allocation.findViewById(R.id.validItemCountTv)).getText().toString());

		allocation.findViewById(R.id.confirmBtn).performClick();
		// The screen closes once the confirm succeeds; settleUntil gives false after 10000 ms and
		// the assertion then fails.
		assertTrue(Host.settleUntil(allocation::isFinishing, 10000));
		assertEquals(allocation.getString(R.string.offload_scan_confirm), ShadowToast.getTextOfLatestToast());
		// DRS0008 is the manifest downloaded for C7002; it must now belong to the courier, with
		// both scanned items at status DA.
		State.Drs drs = Host.server().state.manifests.get("DRS0008");
		assertEquals("C7002", drs.courierId);
		assertEquals("DA", drs.item("EZ100000801SG").get("ItemStatus").getAsString());
		assertEquals("DA", drs.item("EZ100000815SG").get("ItemStatus").getAsString());
	}

	/** No DRS on the route: the hint opens the scanner, the scanned items are allocated as a new DRS. */
	@Test
	public void newDrsIsCreatedFromScans() throws Exception {
		AllocationActivity allocation = openAllocation("C7003");
		allocation.findViewById(R.id.downloadDRSBtn).performClick();
		// With no DRS on the route, the download brings the create hint instead of a list, and its
		// positive button opens the scanner.
		alertWith(allocation.getString(R.string.create_drs_hint)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity scanner = Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ100000532SG");
		Host.settle(300);
		// Confirm scan is clicked directly here, while AllocationSteps.scan taps its centre
		// through the window.
		scanner.findViewById(R.id.confrmScanBtn).performClick();
		returnResult(scanner, allocation);
		// The scanned row is stored locally with item_kind create_drs_item before the DRS is sent.
		assertEquals("create_drs_item", NotificationSteps.query("SELECT item_kind FROM Delivery WHERE ItemNumber=?", "EZ100000532SG"));

		allocation.findViewById(R.id.confirmBtn).performClick();
		assertTrue(Host.settleUntil(allocation::isFinishing, 10000));
		// The new DRS has no number known to the test, so it is found as the courier's open
		// manifest, and its route must be R09.
		State.Drs drs = Host.server().state.openManifestOf("C7003");
		assertEquals("R09", drs.routeId);
		assertEquals("DA", drs.item("EZ100000532SG").get("ItemStatus").getAsString());

		// The new item can be left a card for: it came with its ATL flag and the next locations its label names.
		assertTrue(NotificationSteps.query("SELECT NextLocation FROM Delivery WHERE ItemNumber=?", "EZ100000532SG").contains("Jurong West post office"));
		// The screen shown after allocation closes is taken as the menu, and its Delivery tile is
		// opened.
		Activity delivery = tap(Host.follow(5000), R.id.mainMenuGridView, "Delivery");
		delivery.findViewById(R.id.btnScan).performClick();
		Activity deliveryScanner = Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ100000532SG");
		Host.settle(300);
		deliveryScanner.findViewById(R.id.done_button).performClick();
		// Done on the delivery scanner leads to a screen whose unsuccessful-delivery icon opens
		// the reason form.
		Host.follow(5000).findViewById(R.id.unSuccessfulDeliveryIv).performClick();
		Activity unsuccessful = Host.follow(5000);
		Spinner reasons = (Spinner) unsuccessful.findViewById(R.id.reasonSp);
		// Reasons fill in after the form opens, so the test waits for more than one entry before
		// searching them.
		Host.settleUntil(() -> reasons.getCount() > 1, 5000);
		for (int i = 0; i < reasons.getCount(); i++) {
			// Matching is by the shown text, so a renamed reason selects nothing and the
			// visibility check below then fails.
			if ("Card left, collect at CNA".equals(String.valueOf(reasons.getItemAtPosition(i)))) {
				reasons.setSelection(i);
			}
		}
		Host.settle(300);
		// The CNA number section must be visible once this reason is chosen.
		assertEquals(View.VISIBLE, unsuccessful.findViewById(R.id.cnaNumbersLl).getVisibility());
	}

	/** Allocate conflicts: an invalid item (4106) is removed, then one taken over (4102) is marked taken over. */
	@Test
	public void allocationConflictsRemoveInvalidAndMarkTakenOverItems() throws Exception {
		AllocationActivity allocation = openAllocation("C7004");
		allocation.findViewById(R.id.downloadDRSBtn).performClick();
		alertWith(allocation.getString(R.string.create_drs_hint)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity scanner = Host.follow(5000);
		// Both codes go into the same new DRS: the first is expected to be refused as invalid on
		// confirm, the second to come back as taken over.
		Camera.getDefaultCamera(null).scan("EZ999000001SG");
		Host.settle(300);
		Camera.getDefaultCamera(null).scan("EZ100000017SG");
		Host.settle(300);
		scanner.findViewById(R.id.confrmScanBtn).performClick();
		returnResult(scanner, allocation);

		allocation.findViewById(R.id.confirmBtn).performClick();
		// The first confirm fails: one alert names the invalid item, then a second says it was
		// removed; both are answered in that order.
		alertWith("EZ999000001SG").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		alertWith("Invalid items are removed from DRS. Proceed to Confirm your DRS").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(1500);
		assertEquals("", NotificationSteps.query("SELECT ItemNumber FROM Delivery WHERE ItemNumber=?", "EZ999000001SG"));

		// The second confirm meets the take-over conflict, shown in a custom dialog found by its
		// okbtn view rather than as an AlertDialog.
		allocation.findViewById(R.id.confirmBtn).performClick();
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null, 10000));
		Dialog conflicts = ShadowDialog.getLatestDialog();
		assertEquals("EZ100000017SG", ((TextView) conflicts.findViewById(R.id.item_noTV)).getText().toString());
		conflicts.findViewById(R.id.okbtn).performClick();
		Host.settle(1500);
		// After OK the row's Status becomes takeover_scan, and the courier has no open manifest at
		// the server.
		assertEquals("takeover_scan", NotificationSteps.query("SELECT Status FROM Delivery WHERE ItemNumber=?", "EZ100000017SG"));
		assertNull(Host.server().state.openManifestOf("C7004"));
	}

	/** Scan screen: a POP station item (its box ticked by a tap) is told by name, then the new item is looked up and stored as scanned. */
	@Test
	public void scannedNewItemIsCheckedForPopStationAndAdded() throws Exception {
		AllocationActivity allocation = openAllocation("C7005");
		allocation.findViewById(R.id.scanBtn).performClick();
		Activity scanner = Host.follow(5000);
		// The damage box is ticked by a real touch at its centre, which also asserts that the box
		// lies on screen.
		tapCentre(scanner.findViewById(R.id.damage_checkbox));
		Camera.getDefaultCamera(null).scan("EZ100000505SG");
		// The POP station alert comes first, with the station name passed as the string resource's
		// argument; the not-in-DRS alert follows.
		alertWith(scanner.getString(R.string.msg_pop_station_alert, "Orchard locker")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		alertWith(scanner.getString(R.string.drs_item_not_present)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(2000);
		// The looked-up item is stored with Status SCN.
		assertEquals("SCN", NotificationSteps.query("SELECT Status FROM Delivery WHERE ItemNumber=?", "EZ100000505SG"));

		tapCentre(scanner.findViewById(R.id.confrmScanBtn));
		returnResult(scanner, allocation);
		// The extra defaults to false when read, so the scanner's result must carry
		// INTENT_CHECK_POPSTATION_ITEM set to true for this to pass.
		assertTrue(shadowOf(scanner).getResultIntent().getBooleanExtra(AllocationActivity.INTENT_CHECK_POPSTATION_ITEM, false));
	}

	/** A new DRS item allocated by the supervisor reaches the open list through notification 160. */
	@Test
	public void listRefreshesOnNewDrsItemNotification() throws Exception {
		AllocationActivity allocation = openAllocation("C7007");
		allocation.findViewById(R.id.downloadDRSBtn).performClick();
		Host.settle(2000);
		ListView list = (ListView) allocation.findViewById(R.id.allocationLV);
		assertEquals(1, list.getAdapter().getCount());

		JsonObject request = new JsonObject();
		// A supervisor session is opened straight in server state, and its token signs the
		// Allocate request that post sends over HTTP.
		request.addProperty("TokenID", Host.server().state.openSession("S3001", "supervisor-device").token);
		request.addProperty("RouteID", "R15");
		JsonArray items = new JsonArray();
		items.add("EZ100000541SG");
		request.add("ItemNumbers", items);
		// The Allocate request must come back with Status 0.
		assertEquals(0, post("DeliveryManifestService.svc/Allocate", request).get("Status").getAsInt());
		// Queued notifications for C7007 are pushed and the notification service is run, so the
		// new item reaches the list through notifications and not through a second download.
		NotificationSteps.pushQueued("C7007");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		// The list must grow from 1 row to 2 once the new item arrives.
		assertTrue(Host.settleUntil(() -> list.getAdapter().getCount() == 2, 10000));
	}
}
