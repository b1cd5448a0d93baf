/*
 * Drives the courier delivery screens end to end under Robolectric: scanning items with the
 * data-capture camera, the details screen, successful, unsuccessful, ATL and other-destination
 * submissions, and a cancellation arriving by notification on the run sheet. Most tests log in
 * through DeliveryHost, reach the details screen through scanToDetails, fill and submit a form,
 * then run queued services until the server's copy of the item shows the expected result. Shared
 * helpers handle the screens' outside dependencies: sign answers the signature request directly,
 * and photograph relies on the capture flow returning to the same activity. Spinner entries and
 * list rows are found by their shown text, and an AssertionError is thrown when one is missing.
 */
package com.garverio.ezytrak.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.allocation.AllocationSteps;
import com.garverio.ezytrak.delivery.activity.DeliveryActivity;
import com.garverio.ezytrak.delivery.activity.DeliveryDetailsActivity;
import com.garverio.ezytrak.delivery.activity.DeliverySuccessfulActivity;
import com.garverio.ezytrak.delivery.activity.DeliveryToOtherDestination;
import com.garverio.ezytrak.delivery.activity.DeliveryUnSuccessfulActivity;
import com.garverio.ezytrak.delivery.barcode.DeliveryScanActivity;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.eta.EtaSteps;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class DeliveryFlowTest {

	@Test
	public void scannedItemsOpenTheirDeliveryDetails() throws Exception {
		DeliveryHost.login();
		// Both items are scanned in a single scanner session, so the details screen receives them
		// together in ScannedItemsList.
		DeliveryDetailsActivity details = scanToDetails("EZ100000017SG", "EZ100000025SG");
		assertEquals(Arrays.asList("EZ100000017SG", "EZ100000025SG"), details.getIntent().getStringArrayListExtra("ScannedItemsList"));
		assertEquals("2", text(details, R.id.itemCountTV));
	}

	@Test
	public void detailsAddAnItemOfTheSameAddressAndCallTheCustomer() throws Exception {
		DeliveryHost.login();
		DeliveryDetailsActivity details = scanToDetails("EZ100000017SG");
		ListView rows = (ListView) details.findViewById(R.id.itemNumbersLv);
		// The same-address list fills asynchronously, so this waits for two rows: the scanned item
		// and EZ100000025SG.
		Host.settleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 5000);
		View sameAddress = row(rows, "EZ100000025SG");
		sameAddress.findViewById(R.id.addBtnIb).performClick();
		// Adding the same-address item raises the count from 1 to 2.
		assertEquals("2", text(details, R.id.itemCountTV));
		details.findViewById(R.id.phoneNoLayout).performClick();
		// The ACTION_CALL intent is captured rather than dialled, and the tap has also saved the
		// number and tracking number to preferences.
		Intent call = Host.nextStartedIntent(2000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:91234567"), call.getData());
		assertEquals("91234567", DeliveryHost.preferences().getValue("ActualPhoneNumber", ""));
		assertEquals("EZ100000017SG", DeliveryHost.preferences().getValue("TrackingNumber", ""));
	}

	/** A piece of a multi-piece item is scanned; its details offer Scan for the other piece, which is taken. */
	@Test
	public void theOtherPieceOfAnItemIsScannedFromItsDetails() throws Exception {
		DeliveryHost.login();
		// Only piece --1 is scanned, so two pieces are listed but the count starts at 1.
		DeliveryDetailsActivity details = scanToDetails("EZ100000003SG--1");
		ListView rows = (ListView) details.findViewById(R.id.itemNumbersLv);
		Host.settleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 5000);
		assertEquals("1", text(details, R.id.itemCountTV));
		// On the unscanned piece this button acts as Scan and opens the scanner.
		row(rows, "EZ100000003SG--2").findViewById(R.id.removeBtn).performClick();
		DeliveryScanActivity scanner = (DeliveryScanActivity) Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ100000003SG--2");
		Host.settle(300);
		scanner.findViewById(R.id.done_button).performClick();
		// The scanner's result is not routed back on its own, so the test delivers it to the
		// details screen against the request that screen started.
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		Host.settle(1000);
		assertEquals("2", text(details, R.id.itemCountTV));
	}

	@Test
	public void successfulDeliveryIsRecordedAndSent() throws Exception {
		DeliveryHost.login();
		DeliveryDetailsActivity details = scanToDetails("EZ100000017SG");
		details.findViewById(R.id.successfulDeliveryIv).performClick();
		DeliverySuccessfulActivity successful = (DeliverySuccessfulActivity) Host.follow(5000);
		// Gives the successful-delivery screen time to finish loading before the signature and
		// photo steps.
		Host.settle(1000);
		sign(successful);
		photograph(successful);
		AllocationSteps.tapCentre(successful.findViewById(R.id.submitBtn));
		// Keeps running queued services until the server shows status DBC, for up to 15 s.
		Host.runServicesUntil(() -> "DBC".equals(status("EZ100000017SG")), 15000);
		JsonObject attempt = DeliveryHost.serverItem("EZ100000017SG").getAsJsonObject("LastAttempt");
		assertEquals("Koh Mei Ling", attempt.get("RecipientName").getAsString());
		assertEquals(1, attempt.getAsJsonArray("AttemptPhotoImage").size());
		assertTrue(attempt.get("RecipientSignatureImage").getAsString().length() > 0);
	}

	@Test
	public void customerPinIsCheckedAgainstTheOtpOfTheItem() throws Exception {
		DeliveryHost.login();
		DeliveryDetailsActivity details = scanToDetails("EZ100000034SG");
		details.findViewById(R.id.successfulDeliveryIv).performClick();
		DeliverySuccessfulActivity successful = (DeliverySuccessfulActivity) Host.follow(5000);
		Host.settle(1000);
		sign(successful);
		photograph(successful);
		((TextView) successful.findViewById(R.id.totalAmtCollectedEt)).setText("25.50");
		((TextView) successful.findViewById(R.id.tranxRefNoEd)).setText("TX1001");
		((TextView) successful.findViewById(R.id.otp_pinET)).setText("135790");
		// PIN 135790 does not match the item's OTP, so this submit is refused with the invalid-PIN
		// toast and 246810 is tried next.
		successful.findViewById(R.id.submitBtn).performClick();
		Host.settle(1000);
		assertEquals(successful.getString(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
		((TextView) successful.findViewById(R.id.otp_pinET)).setText("246810");
		successful.findViewById(R.id.submitBtn).performClick();
		Host.runServicesUntil(() -> "DBC".equals(status("EZ100000034SG")), 15000);
		assertEquals("DBC", status("EZ100000034SG"));
	}

	@Test
	public void resentPinReplacesTheItemsOtp() throws Exception {
		DeliveryHost.login();
		// The OTP the server held before the resend, used to detect the change.
		String sentBefore = DeliveryHost.serverItem("EZ100000034SG").get("OTP").getAsString();
		DeliveryDetailsActivity details = scanToDetails("EZ100000034SG");
		details.findViewById(R.id.successfulDeliveryIv).performClick();
		DeliverySuccessfulActivity successful = (DeliverySuccessfulActivity) Host.follow(5000);
		Host.settle(1000);
		successful.findViewById(R.id.resend_otpBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the server's OTP has changed and the device's Delivery row holds that same
		// new value.
		Host.settleUntil(() -> !sentBefore.equals(DeliveryHost.serverItem("EZ100000034SG").get("OTP").getAsString())
				&& DeliveryHost.serverItem("EZ100000034SG").get("OTP").getAsString().equals(storedOtp("EZ100000034SG")), 10000);
		assertEquals(DeliveryHost.serverItem("EZ100000034SG").get("OTP").getAsString(), storedOtp("EZ100000034SG"));
	}

	@Test
	public void unsuccessfulDeliveryCountsTheAttemptAndIsSent() throws Exception {
		DeliveryHost.login();
		DeliveryUnSuccessfulActivity unsuccessful = unsuccessful("EZ100000025SG", "Addressee not at home");
		((TextView) unsuccessful.findViewById(R.id.remarksEt)).setText("Nobody answered the door");
		unsuccessful.findViewById(R.id.submitBtn).performClick();
		// Waits for any status beginning with DB, so the assertion below can check which exact
		// status was set.
		Host.runServicesUntil(() -> status("EZ100000025SG").startsWith("DB"), 15000);
		JsonObject attempt = DeliveryHost.serverItem("EZ100000025SG").getAsJsonObject("LastAttempt");
		assertEquals("DB0", status("EZ100000025SG"));
		assertEquals("DB101", attempt.get("ReasonID").getAsString());
		assertEquals("Nobody answered the door", attempt.get("Remarks").getAsString());
		assertEquals("SGHUB", attempt.get("DestinationCode").getAsString());
	}

	/** Card left on an item the customer lets be left (ATL): its instruction shows, each ATL option opens its own form, a failed ATL is sent with its reason. */
	@Test
	public void cardLeftOnAnAtlItemOpensTheFormOfEachOption() throws Exception {
		DeliveryHost.login();
		DeliveryUnSuccessfulActivity unsuccessful = unsuccessful("EZ100000048SG", "Card left, collect at CNA");
		assertEquals("Leave it with my neighbour at #03-05", text(unsuccessful, R.id.atl_instruction_value));
		Spinner options = (Spinner) unsuccessful.findViewById(R.id.atl_optionSp);
		StringBuilder forms = new StringBuilder();
		// Selects each option in turn and records which form panels are visible as "option: ids;",
		// so one assertion proves each option shows exactly its own form.
		for (String option : new String[]{"Deliver to a neighbour", "Leave at a safe place", "Deliver to reception or security"}) {
			options.setSelection(position(options, option));
			Host.settle(300);
			forms.append(option).append(':');
			for (int form : new int[]{R.id.dtrs_ll, R.id.dtnb_ll, R.id.losh_ll}) {
				if (unsuccessful.findViewById(form).getVisibility() == View.VISIBLE) {
					forms.append(' ').append(unsuccessful.getResources().getResourceEntryName(form));
				}
			}
			forms.append(';');
		}
		assertEquals("Deliver to a neighbour: dtnb_ll;Leave at a safe place: losh_ll;Deliver to reception or security: dtrs_ll;", forms.toString());
		Spinner places = (Spinner) unsuccessful.findViewById(R.id.losh_atl_optionSp);
		assertEquals("Leave at the door", String.valueOf(places.getItemAtPosition(0)));
		assertEquals("Leave in the letterbox", String.valueOf(places.getItemAtPosition(1)));
		unsuccessful.findViewById(R.id.atl_unsuccessful_btn).performClick();
		Spinner failures = (Spinner) unsuccessful.findViewById(R.id.atl_failed_reasonSP);
		// Failure reasons load asynchronously; more than one entry means the list has been filled.
		Host.settleUntil(() -> failures.getCount() > 1, 5000);
		failures.setSelection(position(failures, "Card left, collect at CNA"));
		((TextView) unsuccessful.findViewById(R.id.cnaNoEd)).setText("1234567CNA");
		photograph(unsuccessful);
		unsuccessful.findViewById(R.id.submitBtn).performClick();
		Host.runServicesUntil(() -> "DBT".equals(status("EZ100000048SG")), 15000);
		JsonObject attempt = DeliveryHost.serverItem("EZ100000048SG").getAsJsonObject("LastAttempt");
		assertEquals("DBT01", DeliveryHost.serverItem("EZ100000048SG").get("ReasonCode").getAsString());
		assertEquals("DTRS", attempt.getAsJsonObject("ATLDetail").get("VASCode").getAsString());
		assertEquals("1234567CNA", attempt.get("CNANumber").getAsString());
	}

	@Test
	public void deliveryToAnotherDestinationIsSent() throws Exception {
		DeliveryHost.login();
		DeliveryDetailsActivity details = scanToDetails("EZ100000034SG");
		details.findViewById(R.id.otherDestinationBtn).performClick();
		DeliveryToOtherDestination other = (DeliveryToOtherDestination) Host.follow(5000);
		Spinner destinations = (Spinner) other.findViewById(R.id.nextDestinationSp);
		// The destination list loads asynchronously, so the wait ends once more than one entry is
		// offered.
		Host.settleUntil(() -> destinations.getCount() > 1, 5000);
		destinations.setSelection(position(destinations, "Orchard post office"));
		Host.settle(300);
		((TextView) other.findViewById(R.id.remarksEt)).setText("Customer asked to collect");
		other.findViewById(R.id.submitBtn).performClick();
		// The server item gains DestinationCode only after the other-destination record has been
		// synced.
		Host.runServicesUntil(() -> DeliveryHost.serverItem("EZ100000034SG").has("DestinationCode"), 15000);
		assertEquals("SGPO01", DeliveryHost.serverItem("EZ100000034SG").get("DestinationCode").getAsString());
		assertEquals("Customer asked to collect", DeliveryHost.serverItem("EZ100000034SG").get("Remarks").getAsString());
	}

	/** From the delivery list: the Scan button, the camera sees each item, Done. */
	/** Scans the item to its details and opens its unsuccessful delivery screen with the reason picked. */
	static DeliveryUnSuccessfulActivity unsuccessful(String itemNumber, String reason) throws Exception {
		// Goes from scan to details, then taps Unsuccessful.
		scanToDetails(itemNumber).findViewById(R.id.unSuccessfulDeliveryIv).performClick();
		DeliveryUnSuccessfulActivity unsuccessful = (DeliveryUnSuccessfulActivity) Host.follow(5000);
		Spinner reasons = (Spinner) unsuccessful.findViewById(R.id.reasonSp);
		// Reasons load asynchronously; position then fails the test if the requested reason is not
		// offered.
		Host.settleUntil(() -> reasons.getCount() > 1, 5000);
		reasons.setSelection(position(reasons, reason));
		Host.settle(300);
		return unsuccessful;
	}

	/** From the run sheet, the operator cancels the only item scanned, then that item again: the details look nothing up and leave no progress bar up. */
	@Test
	public void aCancellationWithNoItemLeftLeavesNoProgressBar() throws Exception {
		// Starts from a fresh device and reaches the run sheet through EtaSteps rather than
		// DeliveryHost.
		AccountSteps.freshDevice();
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		runSheet.findViewById(R.id.btn_scan).performClick();
		// The first Scan tap asks for confirmation; once it is confirmed, the second tap opens the
		// scanner.
		EtaSteps.confirm();
		Host.settle(1000);
		runSheet.findViewById(R.id.btn_scan).performClick();
		Activity scanner = EtaSteps.next();
		Camera.getDefaultCamera(null).scan("EZ700000013SG");
		Host.settle(500);
		scanner.findViewById(R.id.btn_delivery_ok).performClick();
		assertTrue(EtaSteps.next() instanceof DeliveryDetailsActivity);
		// The same cancellation is queued, pushed and handled twice: the first removes the only
		// scanned item, and the second arrives when no item is left.
		for (int time = 0; time < 2; time++) {
			NotificationSteps.queue("T7001", 210, "", "EZ700000013SG");
			NotificationSteps.pushQueued("T7001");
			NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
			Host.settle(1000);
		}
		// Checks every dialog shown during the test, so a progress dialog left up by either
		// cancellation is caught.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse("progress bar up", dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	/**
	 * Opens Delivery from the menu, waits for its list adapter, taps Scan, and feeds the items to
	 * the default camera in the given order, allowing 300 ms for each. It then taps Done and
	 * returns the details screen after a 1 s settle.
	 */
	static DeliveryDetailsActivity scanToDetails(String... items) throws Exception {
		DeliveryActivity delivery = DeliveryHost.startFromMenu(DeliveryActivity.class, "Delivery");
		Host.settleUntil(() -> ((ListView) delivery.findViewById(R.id.lvDelivery)).getAdapter() != null, 10000);
		delivery.findViewById(R.id.btnScan).performClick();
		DeliveryScanActivity scanner = (DeliveryScanActivity) Host.follow(5000);
		for (String item : items) {
			Camera.getDefaultCamera(null).scan(item);
			Host.settle(300);
		}
		scanner.findViewById(R.id.done_button).performClick();
		DeliveryDetailsActivity details = (DeliveryDetailsActivity) Host.follow(5000);
		Host.settle(1000);
		return details;
	}

	/** The signature screen's answer: the drawn signature and a rating. */
	static void sign(Activity activity) throws Exception {
		activity.findViewById(R.id.signatureIv).performClick();
		Intent request = Host.nextStartedIntent(2000);
		// Writes a real 40×20 PNG to a temp file, so the screen receives the path of a readable
		// image.
		File signature = File.createTempFile("signature", ".png");
		try (FileOutputStream out = new FileOutputStream(signature)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Extras match those the signature screen returns in CommonScreensTest: the file path,
		// rating 3 and back_pressed false.
		Intent answer = new Intent().putExtra("", signature.getPath()).putExtra("rating", 3).putExtra("back_pressed", false);
		// Delivers the answer straight to the requesting activity, so the signature screen never
		// runs.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
		Host.settle(300);
	}

	/** The camera's part: it writes the photo where it was asked to and answers without data. */
	static void photograph(Activity activity) throws Exception {
		activity.findViewById(R.id.capturePhotoBtn).performClick();
		// The capture flow must come back to this same activity; assertSame fails if any other
		// screen was started.
		assertSame(activity, Host.follow(5000));
		Host.settle(1000);
	}

	static String storedOtp(String itemNumber) {
		// Reads the OTP stored on the device, returning null when the item has no Delivery row;
		// the cursor is closed by try-with-resources.
		try (Cursor row = DBHelper.getDBInstance().getReadableDatabase()
				.rawQuery("SELECT DeliveryOTP FROM Delivery WHERE ItemNumber = ?", new String[]{itemNumber})) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}

	static String status(String itemNumber) {
		// Reads the status from the server's copy of the item rather than from the device.
		return String.valueOf(DeliveryHost.serverItem(itemNumber).get("ItemStatus").getAsString());
	}

	/**
	 * Linear search over the displayed text of each entry; the first exact match wins.
	 */
	static int position(Spinner spinner, String entry) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				return i;
			}
		}
		throw new AssertionError(entry + " is not offered");
	}

	/**
	 * Builds each row through getView with no recycled view and matches the itemNumberTV text
	 * exactly, so rows off screen are found too.
	 */
	static View row(ListView list, String itemNumber) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (itemNumber.equals(((TextView) row.findViewById(R.id.itemNumberTV)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(itemNumber + " is not listed");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
