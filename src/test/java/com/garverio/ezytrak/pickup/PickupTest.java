package com.garverio.ezytrak.pickup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.adhocpickup.activity.AdhocPickupActivity;
import com.garverio.ezytrak.cn38endorsment.activity.CNEndorsementActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.pickup.activity.MultiPickupSuccessfulActivity;
import com.garverio.ezytrak.pickup.activity.NoPickupActivity;
import com.garverio.ezytrak.pickup.activity.NotificationPickupActivity;
import com.garverio.ezytrak.pickup.activity.PickupActivity;
import com.garverio.ezytrak.pickup.activity.PickupDetailsActivity;
import com.garverio.ezytrak.pickup.activity.SuccessfulPickupActivity;
import com.garverio.ezytrak.pickup.bluetoothscanner.SuccessfulPickupBluetoothScanner;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class PickupTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** Logs the pickup courier in and opens the home tile with the title. */
	private static Activity openTile(String title) throws Exception {
		Activity home = AccountSteps.login("P6001", "pickup1");
		Host.settle(300);
		GridView grid = home.findViewById(R.id.mainMenuGridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((MenuItems) grid.getAdapter().getItem(i)).getScreenName().equals(title)) {
				grid.getAdapter().getView(i, null, grid).performClick();
			}
		}
		Activity screen = Host.follow(5000);
		Host.settle(500);
		return screen;
	}

	/** The list's row of the job, as the list draws it. */
	private static View row(Activity list, int listId, String jobId) {
		ListView rows = list.findViewById(listId);
		assertTrue(Host.settleUntil(() -> rows.getAdapter() != null, 10000));
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (jobId.equals(((TextView) row.findViewById(R.id.itemNoTV)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(jobId + " is not listed");
	}

	/** Opens the camera scanner with the button and shows it the barcodes. */
	private static Activity scanner(Activity screen, int buttonId, String... items) throws Exception {
		screen.findViewById(buttonId).performClick();
		Activity scanner = Host.follow(5000);
		Host.settle(1000);
		for (String item : items) {
			Camera.getDefaultCamera(null).scan(item);
			Host.settle(300);
		}
		return scanner;
	}

	/** Scans in a multi-scan screen and presses its Done button; the host hands its result back. */
	private static void scan(Activity screen, int buttonId, int doneId, String... items) throws Exception {
		Activity scanner = scanner(screen, buttonId, items);
		scanner.findViewById(doneId).performClick();
		assertSame(screen, Host.follow(5000));
		Host.settle(300);
	}

	/** Opens the job's successful pickup screen from the pickup list and scans the items into it. */
	private static Activity scannedPickup(String jobId, String... items) throws Exception {
		Activity list = openTile("Pickup");
		row(list, R.id.pickup_listview, jobId).findViewById(R.id.pickup_successfulIV).performClick();
		Activity successful = Host.follow(5000);
		Host.settle(500);
		scan(successful, R.id.scanButton, R.id.done_button, items);
		return successful;
	}

	/** The pickup list is shown again (the same screen), once it has reloaded its jobs. */
	private static void backToList() throws Exception {
		assertTrue(Host.follow(10000) instanceof PickupActivity);
		assertTrue(Host.settleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing(), 10000));
		Host.settle(300);
	}

	/** Writes an image file as the signature or camera screen would. */
	private static void writeImage(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps the signature box and answers as the signature screen does after the customer signed and rated. */
	private static void sign(Activity screen, int signatureId) throws Exception {
		screen.findViewById(signatureId).performClick();
		Intent asked = Host.nextStartedIntent(5000);
		File signature = new File(RuntimeEnvironment.getApplication().getFilesDir(), "signature.jpg");
		writeImage(signature);
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("", signature.getAbsolutePath()).putExtra("rating", 3));
		Host.settle(300);
	}

	/** Taps the capture button; the host plays the camera app and the screen gets the photo. */
	private static void photo(Activity screen, int buttonId) throws Exception {
		screen.findViewById(buttonId).performClick();
		assertSame(screen, Host.follow(5000));
		Host.settle(500);
	}

	/** The message of the alert showing now, once no progress dialog is in front of it. */
	private static String alert() {
		assertTrue("no alert", Host.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing() && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		return message == null ? "" : message.getText().toString();
	}

	/** Presses OK on the alert showing now and returns its message. */
	private static String answerAlert() {
		String message = alert();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(300);
		return message;
	}

	private static String server(String jobId, String key) {
		JsonObject job = Host.server().state.pickups.get(jobId);
		return job.has(key) ? job.get(key).toString().replace("\"", "") : null;
	}

	private static String localStatus(String jobId) {
		return NotificationSteps.query("SELECT Status FROM Pickup WHERE PickupJobID=?", jobId);
	}

	/** The list shows the courier's jobs with the overdue count, filters the overdue ones, and a row opens its job. */
	@Test
	public void pickupListShowsTheJobsAndTheOverdueOnes() throws Exception {
		Activity list = openTile("Pickup");
		assertTrue(list instanceof PickupActivity);
		row(list, R.id.pickup_listview, "PJ0101");
		View overdue = row(list, R.id.pickup_listview, "PJ0105");
		assertEquals("1", ((TextView) list.findViewById(R.id.overdueItemCountTv)).getText().toString());

		list.findViewById(R.id.pickupOverdueItemsRl).performClick();
		assertTrue(Host.settleUntil(() -> ((ListView) list.findViewById(R.id.pickup_listview)).getAdapter().getCount() == 1, 10000));

		overdue.findViewById(R.id.no_pickupIV).performClick();
		Activity noPickup = Host.follow(5000);
		assertTrue(noPickup instanceof NoPickupActivity);
		assertEquals("PJ0105", ((PickupModel) noPickup.getIntent().getSerializableExtra("result_data")).getPickupJobId());
	}

	/** The details of a job show its customer and pickup address, and lead on to the successful pickup. */
	@Test
	public void pickupDetailsShowTheJob() throws Exception {
		Activity list = openTile("Pickup");
		row(list, R.id.pickup_listview, "PJ0105").findViewById(R.id.pickup_detailsIV).performClick();
		Activity details = Host.follow(5000);
		assertTrue(details instanceof PickupDetailsActivity);
		assertEquals("AC0003", ((TextView) details.findViewById(R.id.account_no_valueTV)).getText().toString());
		assertEquals("930 Yishun Avenue 2", ((TextView) details.findViewById(R.id.pickup_address_valueTV)).getText().toString());

		details.findViewById(R.id.successful_IB).performClick();
		Activity successful = Host.follow(5000);
		assertTrue(successful instanceof SuccessfulPickupActivity);
		assertEquals("PJ0105", ((PickupModel) successful.getIntent().getSerializableExtra("result_data")).getPickupJobId());
	}

	/** A job's items scanned, signed for and photographed: the server and the local row record it picked up. */
	@Test
	public void successfulPickupOfOneJob() throws Exception {
		Activity successful = scannedPickup("PJ0101", "EZ200000108SG", "EZ200000111SG");
		assertEquals("2", ((TextView) successful.findViewById(R.id.actual_qty_valueTV)).getText().toString());
		sign(successful, R.id.signatureIv);
		photo(successful, R.id.capturePhotoBtn);

		successful.findViewById(R.id.success_pickup_submit_Btn).performClick();
		backToList();
		assertEquals(successful.getString(R.string.pickup_successful_toast), ShadowToast.getTextOfLatestToast());
		assertEquals("LPO", server("PJ0101", "StatusCode"));
		assertEquals("[EZ200000108SG,EZ200000111SG]", server("PJ0101", "CollectedItems"));
		assertEquals("LPO", localStatus("PJ0101"));
	}

	/** A job with an amount to collect paid in cash: no transaction reference is asked for and the job is picked up. */
	@Test
	public void cashPaymentNeedsNoTransactionReference() throws Exception {
		Activity successful = scannedPickup("PJ0102", "EZ200000200SG");
		Spinner modes = successful.findViewById(R.id.mode_of_paymentSP);
		for (int i = 0; i < modes.getCount(); i++) {
			if ("Cash on delivery".equals(modes.getItemAtPosition(i).toString())) {
				modes.setSelection(i);
			}
		}
		Host.settle(300);
		assertFalse(successful.findViewById(R.id.transaction_number_valueET).isEnabled());
		((EditText) successful.findViewById(R.id.total_amount_collected_valueET)).setText("12.00");
		sign(successful, R.id.signatureIv);
		photo(successful, R.id.capturePhotoBtn);

		successful.findViewById(R.id.success_pickup_submit_Btn).performClick();
		assertTrue(Host.follow(10000) instanceof PickupActivity);
		assertEquals("LPO 12.0 CSH", server("PJ0102", "StatusCode") + " " + server("PJ0102", "AttemptAmount") + " " + server("PJ0102", "AttemptPaymentMode"));
	}

	/** An item the server has seen picked up already is refused: it is marked invalid and the job stays open. */
	@Test
	public void itemPickedUpElsewhereIsMarkedInvalid() throws Exception {
		Activity list = openTile("Pickup");
		JsonArray collected = new JsonArray();
		collected.add("EZ200000916SG");
		Host.server().state.pickups.get("PJ0002").add("CollectedItems", collected);
		row(list, R.id.pickup_listview, "PJ0109").findViewById(R.id.pickup_successfulIV).performClick();
		Activity successful = Host.follow(5000);
		Host.settle(500);
		scan(successful, R.id.scanButton, R.id.done_button, "EZ200000916SG");
		sign(successful, R.id.signatureIv);
		photo(successful, R.id.capturePhotoBtn);

		successful.findViewById(R.id.success_pickup_submit_Btn).performClick();
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("EZ200000916SG", ((TextView) popup.findViewById(R.id.item_noTV)).getText().toString());
		popup.findViewById(R.id.okBtn).performClick();
		successful.findViewById(R.id.success_pickup_submit_Btn).performClick();
		assertEquals(successful.getString(R.string.error_msg_invalid_items), alert());
		assertEquals("LPA", server("PJ0109", "StatusCode"));
		assertEquals("LPA", localStatus("PJ0109"));
	}

	/** Removing the refused item of a job whose first item was not scanned removes that item, and the screen stays. */
	@Test
	public void refusedItemAfterAnUnscannedOneIsRemoved() throws Exception {
		JsonArray collected = new JsonArray();
		collected.add("EZ200000111SG");
		Host.server().state.pickups.get("PJ0002").add("CollectedItems", collected);
		Activity successful = scannedPickup("PJ0101", "EZ200000111SG");
		sign(successful, R.id.signatureIv);
		photo(successful, R.id.capturePhotoBtn);
		successful.findViewById(R.id.success_pickup_submit_Btn).performClick();
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		Host.settle(300);

		LinearLayout rows = successful.findViewById(R.id.success_pickup_itemsLL);
		rows.getChildAt(1).findViewById(R.id.removeBtn).performClick();
		Host.settle(300);
		assertFalse(successful.isFinishing());
		assertEquals(1, rows.getChildCount());
		assertEquals("EZ200000108SG", ((TextView) rows.getChildAt(0).findViewById(R.id.success_pickup_item_idTV)).getText().toString());
	}

	/** Scan first: an item of a job opens the jobs of that customer at that address, and one submit picks them all up. */
	@Test
	public void scanFirstPickupOfTheCustomersJobs() throws Exception {
		Activity list = openTile("Pickup");
		Activity scanner = scanner(list, R.id.btnScan, "EZ200000301SG");
		assertTrue(scanner.isFinishing());
		Activity multi = Host.follow(5000);
		assertTrue(multi instanceof MultiPickupSuccessfulActivity);
		Host.settle(500);

		Activity again = scanner(multi, R.id.scanBtnIV, "EZ200000301SG");
		assertEquals(again.getString(R.string.barcode_repeat), answerAlert());
		Camera.getDefaultCamera(null).scan("EZ200000403SG");
		Host.settle(300);
		again.findViewById(R.id.done_button).performClick();
		assertSame(multi, Host.follow(5000));
		Host.settle(300);
		sign(multi, R.id.signatureIv);
		photo(multi, R.id.capturePhotoBtn);

		multi.findViewById(R.id.success_pickup_submit_Btn).performClick();
		backToList();
		assertEquals("LPO", server("PJ0103", "StatusCode"));
		assertEquals("LPO", server("PJ0104", "StatusCode"));
		assertEquals("[EZ200000403SG]", server("PJ0104", "CollectedItems"));
		assertEquals("LPO", localStatus("PJ0103"));
		assertEquals("LPO", localStatus("PJ0104"));
	}

	/** The single-scan screens refuse a malformed code, an item picked up already and one of no pending job, and accept one of a pending job. */
	@Test
	public void pickupScannerChecksEachBarcode() throws Exception {
		Activity list = openTile("Pickup");
		// PJ0102 was picked up earlier on this device.
		DBHelper.getDBInstance().getWritableDatabase().execSQL("UPDATE Pickup SET Status='LPO', CollectedItems=? WHERE PickupJobID='PJ0102'",
				new Object[]{"{\"Items\":[{\"ItemNumber\":\"EZ200000200SG\"}]}"});
		Activity scanner = scanner(list, R.id.btnScan, "NOT-A-CODE");
		assertEquals(list.getString(R.string.invalid_barcode), answerAlert());
		Camera.getDefaultCamera(null).scan("EZ200000200SG");
		assertEquals(list.getString(R.string.item_picked_up) + "EZ200000200SG", answerAlert());
		Camera.getDefaultCamera(null).scan("EZ200000902SG");
		assertEquals(list.getString(R.string.no_matching_pickup_jobs), answerAlert());
		assertFalse(scanner.isFinishing());
		scanner.finish();

		// A Bluetooth scanner connects: the scan opens its text field, and an item of a pending job opens that job.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(list).putToSharedPreferences("bluetooth_device_name", "CS3070");
		list.findViewById(R.id.btnScan).performClick();
		Activity field = Host.follow(5000);
		assertTrue(field instanceof SuccessfulPickupBluetoothScanner);
		Host.settle(1000);
		((EditText) field.findViewById(R.id.item_edittext)).setText("EZ200000505SG\n");
		Activity multi = Host.follow(5000);
		assertTrue(multi instanceof MultiPickupSuccessfulActivity);
		assertEquals("PJ0105", ((PickupModel) multi.getIntent().getSerializableExtra("result_data")).getPickupJobId());
	}

	/** No pickup: a photo is required; then the row is marked attempted, the sync service sends it, and LPQ08 offers an ad hoc pickup. */
	@Test
	public void noPickupIsQueuedAndSent() throws Exception {
		Activity list = openTile("Pickup");
		row(list, R.id.pickup_listview, "PJ0102").findViewById(R.id.no_pickupIV).performClick();
		Activity noPickup = Host.follow(5000);
		Host.settle(500);
		Spinner reasons = noPickup.findViewById(R.id.nopickup_reasonSP);
		for (int i = 0; i < reasons.getCount(); i++) {
			if ("Items not ready".equals(reasons.getItemAtPosition(i))) {
				reasons.setSelection(i);
			}
		}
		Host.settle(300);
		((EditText) noPickup.findViewById(R.id.nopickup_job_remarksET)).setText("Come back later");

		noPickup.findViewById(R.id.nopickup_submit_Btn).performClick();
		Host.settle(500);
		assertEquals(noPickup.getString(R.string.no_pickup_capture_photo), ShadowToast.getTextOfLatestToast());
		assertEquals("LPA", localStatus("PJ0102"));
		assertEquals("", NotificationSteps.query("SELECT ActionId FROM OfflineRequests"));

		photo(noPickup, R.id.capturePhotoBtn);
		noPickup.findViewById(R.id.nopickup_submit_Btn).performClick();
		assertEquals(noPickup.getString(R.string.do_you_want_copy_information), alert());
		assertEquals("LPQ", localStatus("PJ0102"));
		assertEquals("PJ0102", NotificationSteps.query("SELECT ActionId FROM OfflineRequests"));
		NotificationSteps.runStartedService(SyncDataService.class, 10000);
		assertEquals("LPQ", server("PJ0102", "StatusCode"));
		assertEquals("LPQ08", server("PJ0102", "AttemptReasonID"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.follow(5000) instanceof AdhocPickupActivity);
	}

	/** Notified jobs: one accepted and one rejected with a reason; the server and the device record both. */
	@Test
	public void notifiedJobsAreAcceptedOrRejected() throws Exception {
		Activity notified = openTile("Pickup Notifications");
		assertTrue(notified instanceof NotificationPickupActivity);
		row(notified, R.id.notification_pickup_listview, "PJ0106").findViewById(R.id.notification_accept_btn).performClick();
		assertTrue(Host.settleUntil(() -> "LPA".equals(localStatus("PJ0106")), 10000));
		assertEquals("LPA", server("PJ0106", "StatusCode"));

		View rejected = row(notified, R.id.notification_pickup_listview, "PJ0107");
		rejected.findViewById(R.id.notification_reject_btn).performClick();
		Spinner reasons = rejected.findViewById(R.id.notification_reject_reasonSP);
		reasons.setSelection(1);
		reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 1, 1);
		rejected.findViewById(R.id.submit_button).performClick();
		answerAlert();
		assertTrue(Host.settleUntil(() -> "LPR".equals(localStatus("PJ0107")), 10000));
		assertEquals("LPR", server("PJ0107", "StatusCode"));
		assertEquals("LPR01", server("PJ0107", "ReasonCode"));
	}

	/** A notified job that the server gave to another courier is removed from the device after the alert. */
	@Test
	public void jobOfAnotherCourierIsRemoved() throws Exception {
		Activity notified = openTile("Pickup Notifications");
		Host.server().state.pickups.get("PJ0108").addProperty("CourierID", "C1003");
		row(notified, R.id.notification_pickup_listview, "PJ0108").findViewById(R.id.notification_accept_btn).performClick();
		assertEquals(notified.getString(R.string.job_assigned_to_other_courier), answerAlert());
		assertTrue(Host.settleUntil(() -> localStatus("PJ0108").isEmpty(), 10000));
		assertEquals("LPN", server("PJ0108", "StatusCode"));
	}

	/** An ad hoc pickup for a validated account: the server creates an EZM job with the scanned item, and the device stores it picked up. */
	@Test
	public void adhocPickupIsCreated() throws Exception {
		Activity adhoc = openTile("Ad Hoc Pickup");
		assertTrue(adhoc instanceof AdhocPickupActivity);
		((TextView) adhoc.findViewById(R.id.adhoc_account_no_autoTV)).setText("AC0001");
		adhoc.findViewById(R.id.adhoc_validateTV).performClick();
		Host.settle(1500);
		assertEquals("Harbour Books Pte Ltd", ((TextView) adhoc.findViewById(R.id.adhoc_customer_nameET)).getText().toString());
		((Spinner) adhoc.findViewById(R.id.adhoc_item_typeSP)).setSelection(1);
		scan(adhoc, R.id.adhoc_scanBtn, R.id.tv_done, "EZ200000805SG");
		((EditText) adhoc.findViewById(0)).setText("1.5");
		((EditText) adhoc.findViewById(R.id.adhoc_delivery_customer_nameET)).setText("Tan Ah Kow");
		((EditText) adhoc.findViewById(R.id.adhoc_delivery_customer_contact_noET)).setText("91234567");
		((EditText) adhoc.findViewById(R.id.adhoc_delivery_customer_address_noET)).setText("5 Jalan Bukit Merah");
		((EditText) adhoc.findViewById(R.id.delivery_unit_valueET)).setText("08-12");
		((EditText) adhoc.findViewById(R.id.delivery_postal_valueET)).setText("150005");
		sign(adhoc, R.id.adhoc_signatureIv);

		adhoc.findViewById(R.id.adhoc_submit_Btn).performClick();
		backToList();
		JsonObject created = null;
		for (JsonObject job : Host.server().state.pickups.values()) {
			if (job.get("CollectedItems") != null && job.get("CollectedItems").toString().contains("EZ200000805SG")) {
				created = job;
			}
		}
		String jobId = created.get("PickupJobID").getAsString();
		assertTrue(jobId.startsWith("EZM"));
		assertEquals("P6001", created.get("CourierID").getAsString());
		assertEquals("LPO", localStatus(jobId));
	}

	/** An account whose credit status is red gets no ad hoc pickup form. */
	@Test
	public void adhocPickupIsRefusedForRedCredit() throws Exception {
		Activity adhoc = openTile("Ad Hoc Pickup");
		((TextView) adhoc.findViewById(R.id.adhoc_account_no_autoTV)).setText("AC0003");
		adhoc.findViewById(R.id.adhoc_validateTV).performClick();
		assertEquals(adhoc.getString(R.string.customer_credit_status_bad), alert());
		assertEquals(View.GONE, adhoc.findViewById(R.id.adhoc_items_detailsLL).getVisibility());
	}

	/** A CN38 number endorsed with a signature is recorded at the server and the form is cleared. */
	@Test
	public void cn38IsEndorsed() throws Exception {
		Activity cn38 = openTile("CN38 Endorsement");
		assertTrue(cn38 instanceof CNEndorsementActivity);
		((EditText) cn38.findViewById(R.id.cnNumberEt)).setText("CN38SG0001");
		sign(cn38, R.id.cnsignatureIv);

		cn38.findViewById(R.id.cnConfirmBtn).performClick();
		assertEquals(cn38.getString(R.string.cn38_submit_successfully), alert());
		JsonObject endorsement = Host.server().state.endorsements.get("CN38SG0001");
		assertEquals("P6001", endorsement.get("LoginID").getAsString());
		assertTrue(endorsement.get("Signature").getAsBoolean());
		assertEquals("", ((EditText) cn38.findViewById(R.id.cnNumberEt)).getText().toString());
	}
}
