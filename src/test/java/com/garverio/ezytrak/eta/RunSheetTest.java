/*
 * Exercises the run sheet screen against the test server's data for courier T7001. It covers
 * grouping orders by zip, the SMS, navigation and dial actions, the route map, zip edits, starting
 * a trip, breaks, refreshes, scanning and an unsuccessful delivery. Each test opens the run sheet
 * through EtaSteps, acts on views of the shown fragment, and checks both the screen and the
 * server's state. editUnplannedZip and startTrip are shared preludes. startTrip presses Start trip
 * and confirms, which the scan, break and delivery tests need before Scan opens the camera.
 */
package com.garverio.ezytrak.eta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.allocation.AllocationSteps;
import com.garverio.ezytrak.delivery.activity.DeliveryDetailsActivity;
import com.garverio.ezytrak.delivery.activity.DeliveryUnSuccessfulActivity;
import com.garverio.ezytrak.eta.barcode.RunSheetScanActivity;
import com.garverio.ezytrak.eta.fragment.GroupDetailFragment;
import com.garverio.ezytrak.eta.fragment.GroupListFragment;
import com.garverio.ezytrak.eta.fragment.RouteMapFragment;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationHandlingActivity;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.pickup.activity.MultiPickupSuccessfulActivity;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class RunSheetTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	private static String text(android.view.View row, int id) {
		// Throws ClassCastException if the view under the id is not a TextView, and
		// NullPointerException if the row has no view with that id.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The run sheet groups the courier's orders by zip: planned stops in the trip's order, the rest unplanned. */
	@Test
	public void runSheetGroupsPlannedAndUnplannedOrdersByZip() throws Exception {
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		GroupListFragment groups = (GroupListFragment) EtaSteps.shown(runSheet);
		// On a fresh device the planned count is 4 and the unplanned count is 1; row 0 is the
		// first planned group in trip order.
		assertEquals("4", ((TextView) groups.getView().findViewById(R.id.planned_count)).getText().toString());
		assertEquals("1", ((TextView) groups.getView().findViewById(R.id.unplanned_count)).getText().toString());
		assertEquals("2 Orchard Turn 238826", text(EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0), R.id.txt_address));
		assertEquals(runSheet.getString(R.string.lbl_group, 2, 0), text(EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0), R.id.txt_group));
		assertEquals("1 Raffles Place 048616", text(EtaSteps.row(runSheet, R.id.recyclerViewGroup, 2), R.id.txt_address));
		// Before the trip starts this button reads Start trip;
		// startTripAssignsTheEditedOrderAndReplans checks that it turns into Scan afterwards.
		assertEquals(runSheet.getString(R.string.lbl_start_trip), ((Button) runSheet.findViewById(R.id.btn_scan)).getText().toString());
	}

	/** A group texts its open orders, navigates to its first stop, and its detail dials an order's phone. */
	@Test
	public void groupTextsNavigatesAndDialsItsOrders() throws Exception {
		// The smsto URI carries two numbers separated by a semicolon, so a single tap texts both
		// open orders of the group.
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:91110001;91110002"));
		Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=1.304,103.8318")).setPackage("com.google.android.apps.maps");
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:91110002"));
		// Registering a handler for each expected intent lets the package manager resolve it, so
		// the app has an activity to start.
		EtaSteps.installAppFor(sms);
		EtaSteps.installAppFor(navigation);
		EtaSteps.installAppFor(dial);
		RunSheetActivity runSheet = EtaSteps.openRunSheet();

		EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0).findViewById(R.id.img_sms).performClick();
		assertEquals(sms.getData(), Host.nextStartedIntent(2000).getData());
		EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0).findViewById(R.id.img_Navigation).performClick();
		// Navigation asks for a confirmation first, and the intent is started only once it is
		// answered.
		EtaSteps.confirm();
		// filterEquals compares action, data, type, package and component, so the maps package set
		// on the expected intent must match as well.
		assertTrue(Host.nextStartedIntent(2000).filterEquals(navigation));

		EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0).findViewById(R.id.layout_item_detail).performClick();
		assertTrue(EtaSteps.shown(runSheet) instanceof GroupDetailFragment);
		// Row 2 of the detail list is the third order of the first group.
		assertEquals("EZ700000027SG", text(EtaSteps.row(runSheet, R.id.recyclerViewItemDetails, 2), R.id.txt_item_number));
		EtaSteps.row(runSheet, R.id.recyclerViewItemDetails, 2).findViewById(R.id.phoneNoLayout).performClick();
		assertTrue(Host.nextStartedIntent(2000).filterEquals(dial));
		// Dialing also stores the order's tracking number in shared preferences under
		// TrackingNumber.
		assertEquals("EZ700000027SG", EzyTrakSharedPreferences.getSharedPreferencesWrapper(runSheet).getValue("TrackingNumber", ""));
	}

	/** The route map numbers the planned groups in trip order; a marker opens its group. */
	@Test
	public void routeMapMarkersOpenTheirGroup() throws Exception {
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		runSheet.findViewById(R.id.btn_route_map).performClick();
		RouteMapFragment routeMap = (RouteMapFragment) EtaSteps.shown(runSheet);
		// A one-element array lets the lambda hand the map out, because a local captured by a
		// lambda must be effectively final.
		GoogleMap[] map = new GoogleMap[1];
		((MapView) routeMap.getView().findViewById(R.id.routMapView)).getMapAsync(ready -> map[0] = ready);
		// getMapAsync delivers its callback on the looper, so settle must run before map[0] is
		// read.
		Host.settle(300);
		List<String> titles = new ArrayList<>();
		for (Marker marker : map[0].getMarkers()) {
			titles.add(marker.getTitle());
		}
		// Marker titles are the group zips in trip order, which is the same order the groups have
		// on the run sheet.
		assertEquals("[238826, 038983, 048616]", titles.toString());

		// clickMarker returns true when the app's listener consumed the click; marker 1 is the
		// second planned group.
		assertTrue(map[0].clickMarker(map[0].getMarkers().get(1)));
		assertTrue(EtaSteps.shown(runSheet) instanceof GroupDetailFragment);
		assertEquals("EZ700000035SG", text(EtaSteps.row(runSheet, R.id.recyclerViewItemDetails, 1), R.id.txt_item_number));
		// The button reads route map once a group's detail has replaced the map.
		assertEquals(runSheet.getString(R.string.lbl_route_map), ((Button) runSheet.findViewById(R.id.btn_route_map)).getText().toString());
	}

	/** Editing an open order's zip updates it at the server and on the run sheet, and marks it for the trip. */
	@Test
	public void zipEditMovesTheOrderToItsNewZip() throws Exception {
		RunSheetActivity runSheet = editUnplannedZip("068809");
		assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
		// The server's manifest now holds the new zip for the edited item.
		assertEquals("068809", Host.server().state.manifests.get("DRS0020").item("EZ700000044SG").get("DeliveryAddressZip").getAsString());
		Host.settle(1000);
		// After the settle the edited order's group comes first in the list, under its new zip.
		assertEquals("10 Bayfront Avenue 068809", text(EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0), R.id.txt_address));
		// The edit also puts the order's reference on the app's list of orders to assign to the
		// trip.
		assertEquals("[ORD70004]", EzyTrakUtils.getOrderReferenceIDList().toString());
	}

	/** A zip the server refuses is not changed; the server's reason is shown. */
	@Test
	public void refusedZipEditShowsTheReason() throws Exception {
		// The test server refuses a two-digit zip and replies with the reason that the alert
		// shows.
		editUnplannedZip("12");
		assertEquals("Zip code 12 is not valid.", EtaSteps.message(AccountSteps.shownAlert()));
		// The server keeps the old zip and nothing is queued for assignment, so a refused edit
		// leaves no trace.
		assertEquals("018956", Host.server().state.manifests.get("DRS0020").item("EZ700000044SG").get("DeliveryAddressZip").getAsString());
		assertTrue(EzyTrakUtils.getOrderReferenceIDList().isEmpty());
	}

	private static RunSheetActivity editUnplannedZip(String zipCode) throws Exception {
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		// Switches the group list to the unplanned groups before opening the first of them.
		EtaSteps.shown(runSheet).getView().findViewById(R.id.unplanned_layout).performClick();
		EtaSteps.row(runSheet, R.id.recyclerViewGroup, 0).findViewById(R.id.layout_item_detail).performClick();
		// Row 1 of that group's detail list is the item whose zip the callers then check at the
		// server.
		EtaSteps.row(runSheet, R.id.recyclerViewItemDetails, 1).findViewById(R.id.img_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.edt_zipcode)).setText(zipCode);
		edit.findViewById(R.id.btn_ok).performClick();
		// The edit goes to the server in the background; settle gives it time before callers read
		// the toast, the alert or the server state.
		Host.settle(1500);
		return runSheet;
	}

	/** Start trip: the server starts the trip; a zip edit made before is assigned to the trip, which is re-planned. */
	@Test
	public void startTripAssignsTheEditedOrderAndReplans() throws Exception {
		RunSheetActivity runSheet = editUnplannedZip("068809");
		runSheet.findViewById(R.id.btn_scan).performClick();
		// The first confirm answers the start prompt, and the second dialog appears because a zip
		// was edited beforehand; its message must be msg_data_change.
		EtaSteps.confirm();
		assertEquals(runSheet.getString(R.string.msg_data_change), EtaSteps.confirm());
		Host.settle(2000);
		assertEquals("STARTED", EtaSteps.trip().status);
		assertTrue(EtaSteps.trip().orders.contains("ORD70004"));
		// Exactly one re-plan happened at the server, caused by assigning the edited order.
		assertEquals(1, EtaSteps.trip().replans);
		assertTrue(EzyTrakUtils.getOrderReferenceIDList().isEmpty());
		assertEquals(runSheet.getString(R.string.scan), ((Button) runSheet.findViewById(R.id.btn_scan)).getText().toString());
	}

	/** After an order is done on a started trip, the courier takes a break and resumes. */
	@Test
	public void breakAndResumeAreToldToTheServer() throws Exception {
		RunSheetActivity runSheet = startTrip();
		// a delivery or pickup end screen returns to the run sheet after an order is done
		runSheet.startActivity(new Intent(runSheet, RunSheetActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("order_completed", true));
		assertSame(runSheet, Host.follow(5000));
		Host.settle(1000);
		Menu menu = EtaSteps.optionsMenu(runSheet);
		// The break control is the action view of a menu item, so its text is read from that view
		// and the click goes to it.
		TextView breakAction = (TextView) menu.findItem(R.id.action_on_break).getActionView();
		breakAction.performClick();
		EtaSteps.confirm();
		Host.settle(1000);
		assertTrue(EtaSteps.trip().onBreak);
		// While on break the bottom buttons are hidden.
		assertFalse(runSheet.findViewById(R.id.bottomBtnLayout).isShown());
		assertEquals(runSheet.getString(R.string.lbl_resume_trip), breakAction.getText().toString());

		breakAction.performClick();
		// Resuming asks for confirmation with msg_resume_trip before the server is told.
		assertEquals(runSheet.getString(R.string.msg_resume_trip), EtaSteps.confirm());
		Host.settle(1000);
		assertFalse(EtaSteps.trip().onBreak);
		assertTrue(runSheet.findViewById(R.id.bottomBtnLayout).isShown());
	}

	/** A refresh re-plans the trip at the server and uses up one of the refreshes the master data allows. */
	@Test
	public void refreshReplansAndCountsDown() throws Exception {
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		Menu menu = EtaSteps.optionsMenu(runSheet);
		TextView count = menu.findItem(R.id.action_refresh).getActionView().findViewById(R.id.txt_refresh_count);
		// A fresh device starts with three refreshes allowed; a confirmed refresh lowers both the
		// shown count and the saved count by one.
		assertEquals("3", count.getText().toString());
		menu.findItem(R.id.action_refresh).getActionView().performClick();
		EtaSteps.confirm();
		Host.settle(1000);
		assertEquals(1, EtaSteps.trip().replans);
		assertEquals("2", count.getText().toString());
		assertEquals(2, EzyTrakSharedPreferences.getSharedPreferencesWrapper(runSheet).getValue("refresh_run_sheet_count", 0));
		// The refresh also leaves one notification queued for the courier at the server.
		assertEquals(1, Host.server().state.notifications.get("T7001").size());
	}

	private static RunSheetActivity startTrip() throws Exception {
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		runSheet.findViewById(R.id.btn_scan).performClick();
		// Confirms the start prompt; settle lets the start reach the server before the caller goes
		// on.
		EtaSteps.confirm();
		Host.settle(1000);
		return runSheet;
	}

	/** On a started trip, Scan opens the camera: a delivery item leads to its delivery, a pickup item to the pickup. */
	@Test
	public void scannedItemsOpenTheirDeliveryOrPickup() throws Exception {
		RunSheetActivity runSheet = startTrip();
		runSheet.findViewById(R.id.btn_scan).performClick();
		// next returns the activity the run sheet started, here the scanner screen.
		Activity scanner = EtaSteps.next();
		assertTrue(scanner instanceof RunSheetScanActivity);
		// scan feeds the code to the scanner screen as if it had been read.
		Camera.getDefaultCamera(null).scan("EZ700000035SG");
		Host.settle(500);
		// A delivery item waits for the OK button, whereas the pickup item below starts its screen
		// straight from the scan.
		scanner.findViewById(R.id.btn_delivery_ok).performClick();
		Intent delivery = Host.nextStartedIntent(2000);
		assertEquals(DeliveryDetailsActivity.class.getName(), delivery.getComponent().getClassName());
		// The scanned numbers travel in the ScannedItemsList extra, and is_eta_flow marks that the
		// delivery came from the run sheet.
		assertEquals("[EZ700000035SG]", delivery.getStringArrayListExtra("ScannedItemsList").toString());
		assertTrue(delivery.getBooleanExtra("is_eta_flow", false));

		runSheet.findViewById(R.id.btn_scan).performClick();
		EtaSteps.next();
		Camera.getDefaultCamera(null).scan("EZ700000058SG");
		Intent pickup = Host.nextStartedIntent(2000);
		assertEquals(MultiPickupSuccessfulActivity.class.getName(), pickup.getComponent().getClassName());
		// The pickup screen receives the scanned item's pickup model, here job PJ0901.
		assertEquals("PJ0901", ((PickupModel) pickup.getSerializableExtra("result_data")).getPickupJobId());
	}

	/** After an operator's message, a delivery from the run sheet: the courier declines the prompt to call the customer, taps Submit again, the unsuccessful delivery is sent and the run sheet is usable again. */
	@Test
	public void unsuccessfulDeliveryAfterAMessageIsSentAndLeavesTheRunSheetUsable() throws Exception {
		RunSheetActivity runSheet = startTrip();
		// Queues an operator message for the courier and pushes it; the service then shows the
		// message on NotificationHandlingActivity.
		NotificationSteps.queue("T7001", 170, "Depot closes at 6 pm today");
		NotificationSteps.pushQueued("T7001");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		assertTrue(Host.follow(5000) instanceof NotificationHandlingActivity);
		assertEquals("Depot closes at 6 pm today", EtaSteps.confirm());
		// Confirming the message returns to the same run sheet instance.
		assertSame(runSheet, Host.follow(5000));

		runSheet.findViewById(R.id.btn_scan).performClick();
		Activity scanner = EtaSteps.next();
		Camera.getDefaultCamera(null).scan("EZ700000013SG");
		Host.settle(500);
		scanner.findViewById(R.id.btn_delivery_ok).performClick();
		EtaSteps.next().findViewById(R.id.unSuccessfulDeliveryIv).performClick();
		DeliveryUnSuccessfulActivity unsuccessful = (DeliveryUnSuccessfulActivity) EtaSteps.next();
		Spinner reasons = (Spinner) unsuccessful.findViewById(R.id.reasonSp);
		// The reasons load in the background, so the spinner holds more than one entry only once
		// they have arrived.
		Host.settleUntil(() -> reasons.getCount() > 1, 5000);
		// Picks the reason by its text; the loop does not stop at a match, so a later entry with
		// the same text would be the one selected.
		for (int i = 0; i < reasons.getCount(); i++) {
			if ("Addressee not at home".equals(String.valueOf(reasons.getItemAtPosition(i)))) {
				reasons.setSelection(i);
			}
		}
		View submit = unsuccessful.findViewById(R.id.submitBtn);
		// the courier scrolls the form down to its Submit button
		submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
		Host.settle(300);
		// A tap at the button's centre only reaches it while it is on screen, which is why the
		// form is scrolled first.
		AllocationSteps.tapCentre(submit);
		AlertDialog call = AccountSteps.shownAlert();
		assertEquals(unsuccessful.getString(R.string.msg_call_customer), EtaSteps.message(call));
		// Declining the call prompt leaves the form open, so the second tap is what submits it.
		call.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.settle(300);
		AllocationSteps.tapCentre(submit);
		// Keeps running the app's services until the server's item status begins with DB, for up
		// to 15 s.
		Host.runServicesUntil(() -> Host.server().state.manifests.get("DRS0020").item("EZ700000013SG").get("ItemStatus").getAsString().startsWith("DB"), 15000);
		assertEquals("the unsuccessful delivery reaches the server", "DB0",
				Host.server().state.manifests.get("DRS0020").item("EZ700000013SG").get("ItemStatus").getAsString());
		// After the submit the app returns to the same run sheet, showing its group list with no
		// loading dialog left open.
		assertSame(runSheet, Host.follow(10000));
		Host.settle(1000);
		assertTrue(EtaSteps.shown(runSheet) instanceof GroupListFragment);
		assertFalse("the run sheet is left under a loading dialog", ShadowDialog.getLatestDialog().isShowing());
	}
}
