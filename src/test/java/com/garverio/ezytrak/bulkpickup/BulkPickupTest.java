/*
 * Runs the bulk pickup screens end to end and checks the results in two places: the server-side
 * state that Host.server() exposes, and the app's local tables read through query. Each test
 * starts at the overview from BulkPickupSteps.overview() or at BulkPickupSteps.home(). Tests move
 * between screens with Host.follow, which returns the next activity to start within a timeout.
 * Barcodes are fed in through Camera.getDefaultCamera(null).scan. Work that finishes later is
 * awaited with Host.settleUntil, and its result is asserted true, so a condition that never holds
 * fails the test instead of hanging it. List rows are found by their text with
 * BulkPickupSteps.rowOf and then built from the list's adapter, so the checks read the same views
 * the screen would show.
 */
package com.garverio.ezytrak.bulkpickup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.bulkpickup.activity.EndJobActivity;
import com.garverio.ezytrak.bulkpickup.activity.JobDetailActivity;
import com.garverio.ezytrak.bulkpickup.activity.JobListingActivity;
import com.garverio.ezytrak.bulkpickup.activity.ManualAddJobActivity;
import com.garverio.ezytrak.bulkpickup.barcode.BulkPickupMultiScanActivity;
import com.garverio.ezytrak.bulkpickup.barcode.BulkPickupScanActivity;
import com.garverio.ezytrak.bulkpickup.barcode.MultiScanActivity;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner drives the HTTP client that every screen here uses to reach the server whose state
 * the assertions read back.
 */
@RunWith(HttpClientTestRunner.class)
public class BulkPickupTest {

	/**
	 * Reads the status the server holds for a pickup job, not the local copy; the job must exist
	 * in the server's pickups, or the chained get fails.
	 */
	private static String status(String jobId) {
		return Host.server().state.pickups.get(jobId).get("StatusCode").getAsString();
	}

	/**
	 * Casts without checking, so the id must name a TextView inside the given row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The pending row of the address's contact person in the zip's job listing. */
	private static View pendingRow(Activity listing, String person) {
		// The row view is built fresh from the adapter on each call, so callers ask again after a
		// change instead of keeping an older view, whose texts would not update.
		ListView pending = listing.findViewById(R.id.pending_listview);
		return pending.getAdapter().getView(BulkPickupSteps.rowOf(pending, R.id.tvName, person), null, pending);
	}

	/** The accepted jobs are listed per zip with their job and parcel counts. */
	@Test
	public void overviewListsTheZipsWithJobAndParcelCounts() throws Exception {
		// The overview opens on the not-started tab; jobs of a zip that nothing has been done to
		// yet are listed there.
		Activity overview = BulkPickupSteps.overview();
		ListView notStarted = overview.findViewById(R.id.notstarted_listview);
		View row = notStarted.getAdapter().getView(BulkPickupSteps.rowOf(notStarted, R.id.tvPostCode, "560580"), null, notStarted);
		// The unit and parcel texts are joined with a space, so "2 3" means two jobs and three
		// parcels at this zip.
		assertEquals("2 3", text(row, R.id.tvUnit) + " " + text(row, R.id.tvParcel));
		TabHost tabs = overview.findViewById(android.R.id.tabhost);
		// Only the prefix of the tab title is checked, because the count after it depends on which
		// zips the server holds.
		assertTrue(text(tabs.getTabWidget().getChildTabViewAt(0), android.R.id.title).startsWith("Not started("));
	}

	/** A zip's jobs are looked up and added as accepted jobs with their items; an unknown zip shows the server's answer. */
	@Test
	public void jobsAreAddedByZipCode() throws Exception {
		Activity overview = BulkPickupSteps.overview();
		overview.findViewById(R.id.llBtnAddJobs).performClick();
		Activity add = Host.follow(5000);
		assertTrue(add instanceof ManualAddJobActivity);
		TextView zip = add.findViewById(R.id.edtItemNo);
		// Setting the text is enough to start the lookup, with no button press; for a zip with no
		// jobs, the server's answer comes back as an alert.
		zip.setText("999999");
		AlertDialog alert = AccountSteps.shownAlert();
		assertEquals("There are no pickup jobs at postal code 999999.", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		zip.setText("560215");
		// The add button becomes enabled only once the lookup of the zip has returned, so the test
		// waits for that before pressing it.
		assertTrue(Host.settleUntil(() -> add.findViewById(R.id.llBtnAddJob).isEnabled(), 10000));
		add.findViewById(R.id.llBtnAddJob).performClick();
		AlertDialog added = AccountSteps.shownAlert();
		assertEquals("2 jobs added\n4 items added", shadowOf(added).getMessage().toString());
		// After adding, the server records the courier on the job together with the job's new
		// status.
		assertEquals("B2001 LPA", Host.server().state.pickups.get("PJ0203").get("CourierID").getAsString() + " " + status("PJ0203"));
		assertEquals("LPA\nLPA\nLPA", query("SELECT Status FROM Pickup WHERE PickupAddressZip='560215'"));
		// The four items added are stored locally under the three dockets of this zip.
		assertEquals("4", query("SELECT COUNT(*) FROM PickupItem WHERE PickupDocketNumber IN ('DK0201','DK0202','DK0203')"));
		// back on the overview, shown again, the new zip is listed
		added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The overview refreshes only after the add screen is closed, and the refresh finishes
		// later, so the new zip is awaited rather than checked at once.
		BulkPickupSteps.back(add);
		ListView notStarted = overview.findViewById(R.id.notstarted_listview);
		assertTrue(Host.settleUntil(() -> BulkPickupSteps.rowOf(notStarted, R.id.tvPostCode, "560215") >= 0, 10000));
	}

	/** Adding a zip's jobs when one of them was already taken by a scan stores the other jobs of the zip too. */
	@Test
	public void theOtherJobsOfAZipAreAddedWhenOneIsAlreadyHeld() throws Exception {
		Activity overview = BulkPickupSteps.overview();
		overview.findViewById(R.id.llBtnScan).performClick();
		Activity scan = Host.follow(5000);
		// Scanning an item first takes its job ahead of the add, so the zip's jobs are no longer
		// untouched.
		Camera.getDefaultCamera(null).scan("EZ300000101SG");
		TextView collected = scan.findViewById(R.id.CollectedTV);
		assertTrue(Host.settleUntil(() -> "1".equals(collected.getText().toString()), 15000));
		BulkPickupSteps.back(scan);

		overview.findViewById(R.id.llBtnAddJobs).performClick();
		Activity add = Host.follow(5000);
		((TextView) add.findViewById(R.id.edtItemNo)).setText("560215");
		assertTrue(Host.settleUntil(() -> add.findViewById(R.id.llBtnAddJob).isEnabled(), 10000));
		add.findViewById(R.id.llBtnAddJob).performClick();
		AlertDialog added = AccountSteps.shownAlert();
		// Compared with the plain add, which reports four items, only two items are added here,
		// because the scanned job's items are already held.
		assertEquals("2 jobs added\n2 items added", shadowOf(added).getMessage().toString());
		added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BulkPickupSteps.back(add);
		ListView inProgress = overview.findViewById(R.id.inprogress_listview);
		// Because one job of the zip has already been scanned, the zip moves to the in-progress
		// list instead of not-started.
		assertTrue(Host.settleUntil(() -> BulkPickupSteps.rowOf(inProgress, R.id.tvPostCode, "560215") >= 0, 10000));
		View row = inProgress.getAdapter().getView(BulkPickupSteps.rowOf(inProgress, R.id.tvPostCode, "560215"), null, inProgress);
		// The row counts every job and parcel of the zip, the scanned job included: two jobs and
		// four parcels.
		assertEquals("2 4", text(row, R.id.tvUnit) + " " + text(row, R.id.tvParcel));
	}

	/** Camera scans: a local item is collected (its seen job accepted), an unknown one brings its job with all its items from the server (then in progress with its address), others are not ours. */
	@Test
	public void scannedItemsAreCheckedLocallyThenWithTheServer() throws Exception {
		Activity overview = BulkPickupSteps.overview();
		overview.findViewById(R.id.llBtnScan).performClick();
		Activity scan = Host.follow(5000);
		assertTrue(scan instanceof BulkPickupScanActivity);
		// The five codes mix local items, an item only the server knows, one that belongs to
		// someone else and one nobody knows.
		for (String code : new String[]{"EZ300002221SG", "EZ300002371SG", "EZ300000201SG", "EZ200000108SG", "EZ999999999SG"}) {
			Camera.getDefaultCamera(null).scan(code);
		}
		TextView collected = scan.findViewById(R.id.CollectedTV);
		TextView invalid = scan.findViewById(R.id.invalidTV);
		// The two counters are joined with a space: of the five codes, three count as collected
		// and two as invalid.
		assertTrue(Host.settleUntil(() -> "3 2".equals(collected.getText() + " " + invalid.getText()), 15000));
		assertEquals("True", query("SELECT ScanStatus FROM PickupItem WHERE ItemNumber='EZ300002221SG'"));
		assertEquals("LPA", query("SELECT Status FROM Pickup WHERE PickupJobID='PJ0237'"));
		// An item only the server knew brings its job to this courier on the server, with the same
		// status the local job is given.
		assertEquals("B2001 LPA", Host.server().state.pickups.get("PJ0204").get("CourierID").getAsString() + " " + status("PJ0204"));
		assertEquals("LPA True", query("SELECT p.Status || ' ' || i.ScanStatus FROM Pickup p JOIN PickupItem i"
				+ " ON i.PickupDocketNumber=p.PickupDocketNumber WHERE i.ItemNumber='EZ300000201SG'"));
		// The fetched job arrives with all of its items, not only the scanned one.
		assertEquals("EZ300000201SG\nEZ300000202SG", query("SELECT ItemNumber FROM PickupItem WHERE PickupDocketNumber='DK0204' ORDER BY ItemNumber"));
		ListView rows = scan.findViewById(R.id.lvScannedItems);
		View notOurs = rows.getAdapter().getView(BulkPickupSteps.rowOf(rows, R.id.tvItemNumber, "EZ200000108SG"), null, rows);
		// A code that is refused still gets a row in the scanned list, and the reason is shown in
		// that row.
		assertEquals("The item EZ200000108SG cannot be picked up by you.", text(notOurs, R.id.tvMessage));

		rows.getAdapter().getView(BulkPickupSteps.rowOf(rows, R.id.tvItemNumber, "EZ300002221SG"), null, rows)
				.findViewById(R.id.btnReject).performClick();
		// Confirming without choosing a reason stores the dialog's default reason, which the next
		// assertion reads back.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		assertTrue(Host.settleUntil(() -> "1".equals(((TextView) scan.findViewById(R.id.RejectedTV)).getText().toString()), 10000));
		assertEquals("Item damaged", query("SELECT Reason FROM PickupItem WHERE ItemNumber='EZ300002221SG'"));

		BulkPickupSteps.back(scan);
		ListView inProgress = overview.findViewById(R.id.inprogress_listview);
		// Back on the overview, the job brought in from the server shows under in-progress with
		// its address.
		assertTrue(Host.settleUntil(() -> BulkPickupSteps.rowOf(inProgress, R.id.tvPostCode, "550301") >= 0, 10000));
		View started = inProgress.getAdapter().getView(BulkPickupSteps.rowOf(inProgress, R.id.tvPostCode, "550301"), null, inProgress);
		assertEquals("301 Serangoon Avenue 2", text(started, R.id.tvAddress));
	}

	/** A long press on Scan opens the multi-scan alone, whose matrix camera hands its codes to the checked list. */
	@Test
	public void multiScanChecksTheCodesOfTheMatrixCamera() throws Exception {
		Activity overview = BulkPickupSteps.overview();
		// A long press, unlike a tap, opens the multi-scan screen; that screen then opens the
		// matrix camera itself, which is why two follows come in a row.
		BulkPickupSteps.longPress(overview.findViewById(R.id.llBtnScan));
		Activity multi = Host.follow(5000);
		assertTrue(multi instanceof MultiScanActivity);
		Activity camera = Host.follow(5000);
		assertTrue(camera instanceof BulkPickupMultiScanActivity);
		Camera.getDefaultCamera(null).scan("EZ300002231SG");
		assertTrue(Host.settleUntil(() -> "1".equals(((TextView) camera.findViewById(R.id.tvScannedCount)).getText().toString()), 5000));
		// Leaving the camera hands its scanned codes back to the multi-scan screen, which checks
		// them and counts the collected ones.
		BulkPickupSteps.back(camera);
		TextView collected = multi.findViewById(R.id.CollectedTV);
		assertTrue(Host.settleUntil(() -> "1".equals(collected.getText().toString()), 10000));
		assertEquals("True", query("SELECT ScanStatus FROM PickupItem WHERE ItemNumber='EZ300002231SG'"));
	}

	/** A zip's jobs are listed per address with their counts, pending apart from ended. */
	@Test
	public void zipListingShowsThePendingAddresses() throws Exception {
		// Tapping a zip's row on the overview opens the listing of that zip's jobs.
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560580");
		assertTrue(listing instanceof JobListingActivity);
		View row = pendingRow(listing, "Lim Bee");
		assertEquals("580 Hougang Avenue 8, 560580", text(row, R.id.tvAddress));
		// The three counts are parcels collected, parcels to pick up and the no-pickup count: zero
		// collected out of two.
		assertEquals("0 2 2", text(row, R.id.tvParcelsCollected) + " " + text(row, R.id.tvPickupQuantity) + " " + text(row, R.id.tvNoPickup));
		TabHost tabs = listing.findViewById(android.R.id.tabhost);
		assertEquals("Pending(2)", text(tabs.getTabWidget().getChildTabViewAt(0), android.R.id.title));
	}

	/** Proof photos of an address are shown, at most three, and can be deleted. */
	@Test
	public void proofPhotosAreTakenShownAndDeleted() throws Exception {
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560580");
		// Each photo is started from the row's capture button and then finished through
		// BulkPickupSteps.takePhoto.
		for (int i = 0; i < 3; i++) {
			pendingRow(listing, "Goh Wen").findViewById(R.id.capturePhotoBtn).performClick();
			BulkPickupSteps.takePhoto(listing);
		}
		assertTrue(Host.settleUntil(() -> "3 of 3".equals(text(pendingRow(listing, "Goh Wen"), R.id.imgCountTv)), 10000));
		pendingRow(listing, "Goh Wen").findViewById(R.id.capturePhotoBtn).performClick();
		// A fourth capture is refused with a toast, so at most three photos can be kept per
		// address.
		assertEquals(listing.getString(R.string.maximum_photo_allow_exceed), ShadowToast.getTextOfLatestToast());

		android.support.v4.view.ViewPager pager = pendingRow(listing, "Goh Wen").findViewById(R.id.capturePhotoVp);
		// The pager page is built into a throwaway FrameLayout just to reach its delete button;
		// index 1 is the second photo.
		View page = (View) pager.getAdapter().instantiateItem(new android.widget.FrameLayout(listing), 1);
		page.findViewById(R.id.deletePhotoBtn).performClick();
		// After one deletion the counter reads two of two, so both of its numbers follow the
		// photos that remain.
		assertEquals("2 of 2", text(pendingRow(listing, "Goh Wen"), R.id.imgCountTv));
	}

	/**
	 * The directory that EzyTrakUtils gives for "POA"; the signature test writes its signature
	 * file there.
	 */
	private static String pendingPhotoDir() {
		return com.garverio.ezytrak.util.EzyTrakUtils.getDirPath("POA");
	}

	/** Calling the pickup contact dials the contact's number. */
	@Test
	public void theContactIsCalled() throws Exception {
		// The package manager needs an activity that answers the call intent, so a stand-alone
		// dialer entry is registered before the contact is tapped.
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new android.content.pm.ActivityInfo();
		dialer.activityInfo.packageName = "com.android.phone";
		dialer.activityInfo.name = "Dialer";
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560580");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:62580005")), dialer);
		pendingRow(listing, "Goh Wen").findViewById(R.id.llContact).performClick();
		Intent call = Host.nextStartedIntent(3000);
		// Both the call action and the number from the job are checked in a single string.
		assertEquals(Intent.ACTION_CALL + " tel:62580005", call.getAction() + " " + call.getData());
	}

	/** Ending an address whose items are not all scanned asks a reason; the server and the local jobs record it. */
	@Test
	public void theJobsOfOneAddressAreEndedWithAReason() throws Exception {
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560610");
		// A photo is taken before End job, since ending the jobs of an address needs one.
		pendingRow(listing, "Sim Hock").findViewById(R.id.capturePhotoBtn).performClick();
		BulkPickupSteps.takePhoto(listing);
		pendingRow(listing, "Sim Hock").findViewById(R.id.btnEndJob).performClick();
		// The reason dialog is recognised by its end-job label, because another dialog may be the
		// latest one before it opens.
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvEndjobLabel) != null, 10000));
		// Pressing Next without changing the reason ends the job with the default reason.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
		assertTrue(Host.settleUntil(() -> "LPQ".equals(query("SELECT Status FROM Pickup WHERE PickupJobID='PJ0229'")), 15000));
		// The server gets the new status, the reason id and a count of one photo, matching the
		// single photo taken above.
		assertEquals("LPQ BPQ02 1", status("PJ0229") + " " + Host.server().state.pickups.get("PJ0229").get("AttemptReasonID").getAsString()
				+ " " + Host.server().state.pickups.get("PJ0229").get("AttemptPhotos").getAsInt());
		TabHost tabs = listing.findViewById(android.R.id.tabhost);
		// Tab 1 is the ended tab; its title carries the count, which goes up to one.
		assertTrue(Host.settleUntil(() -> "Ended(1)".equals(text(tabs.getTabWidget().getChildTabViewAt(1), android.R.id.title)), 10000));
	}

	/** Scanned at the address from its detail, then photographed on the listing: End job ends the job with the photo. */
	@Test
	public void aPhotoTakenAfterScanningAtTheAddressEndsTheJob() throws Exception {
		Activity overview = BulkPickupSteps.overview();
		Activity listing = BulkPickupSteps.tapRow(overview, R.id.notstarted_listview, R.id.tvPostCode, "560550");
		pendingRow(listing, "Tan Ah Kow").findViewById(R.id.btnDetails).performClick();
		Activity detail = Host.follow(5000);
		detail.findViewById(R.id.llBtnScan).performClick();
		Activity scan = Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ300002211SG");
		Camera.getDefaultCamera(null).scan("EZ300002212SG");
		// Both items of the job are scanned, so every item is collected before the job is ended.
		assertTrue(Host.settleUntil(() -> "True\nTrue".equals(query("SELECT ScanStatus FROM PickupItem WHERE PickupDocketNumber='DK0221'")), 10000));
		BulkPickupSteps.back(scan);
		BulkPickupSteps.back(detail);
		// The pause lets the listing refresh after the detail screen closes, before its row is
		// used again.
		Host.settle(1500);
		pendingRow(listing, "Tan Ah Kow").findViewById(R.id.capturePhotoBtn).performClick();
		BulkPickupSteps.takePhoto(listing);
		// With every item scanned, End job asks no reason and ends the job with a different status
		// than the one used for a reason.
		pendingRow(listing, "Tan Ah Kow").findViewById(R.id.btnEndJob).performClick();
		assertTrue(Host.settleUntil(() -> "LPO".equals(status("PJ0221")), 15000));
		// The server holds the two collected items and the one photo.
		assertEquals("2 1", Host.server().state.pickups.get("PJ0221").getAsJsonArray("CollectedItems").size()
				+ " " + Host.server().state.pickups.get("PJ0221").get("AttemptPhotos").getAsInt());
		TabHost tabs = listing.findViewById(android.R.id.tabhost);
		assertTrue(Host.settleUntil(() -> "Ended(1)".equals(text(tabs.getTabWidget().getChildTabViewAt(1), android.R.id.title)), 10000));
		// Going back from a listing that has ended jobs shows an alert; confirming it returns to
		// the overview, where the zip is listed as completed.
		listing.onBackPressed();
		AccountSteps.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.follow(5000);
		ListView completed = overview.findViewById(R.id.completed_listview);
		assertTrue(Host.settleUntil(() -> BulkPickupSteps.rowOf(completed, R.id.tvPostCode, "560550") >= 0, 10000));
	}

	/** A reason that needs the customer's signature ends the jobs after the signature is taken. */
	@Test
	public void aSignedReasonEndsTheJobsAfterTheSignature() throws Exception {
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560600");
		pendingRow(listing, "Chua Min").findViewById(R.id.capturePhotoBtn).performClick();
		BulkPickupSteps.takePhoto(listing);
		pendingRow(listing, "Chua Min").findViewById(R.id.btnEndJob).performClick();
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvEndjobLabel) != null, 10000));
		Dialog reasons = ShadowDialog.getLatestDialog();
		android.widget.Spinner spinner = reasons.findViewById(R.id.spReasons);
		spinner.setSelection(BulkPickupSteps.indexOf(spinner, "Shop closed, signed by neighbour"));
		// The short pause lets the spinner's selection reach the dialog before Next reads it.
		Host.settle(200);
		reasons.findViewById(R.id.btnNext).performClick();
		// For this reason, Next opens the end-job screen, and that screen asks for the signature
		// screen in turn.
		Activity endJob = Host.follow(5000);
		assertTrue(endJob instanceof EndJobActivity);
		Intent signature = Host.nextStartedIntent(5000);
		assertEquals(SignatureRatingActivity.class.getName(), signature.getComponent().getClassName());
		File signed = new File(pendingPhotoDir(), "signature.png");
		// A small file stands in for the signature image, so the end-job screen gets an existing
		// path.
		try (FileOutputStream out = new FileOutputStream(signed)) {
			out.write(new byte[]{1, 2, 3});
		}
		// The signature screen's result is delivered by hand, with the file path and a rating of
		// 3.
		shadowOf(endJob).receiveResult(signature, Activity.RESULT_OK, new Intent().putExtra("", signed.getPath()).putExtra("rating", 3));
		// The end-job screen finishes once the jobs have been ended with the signature.
		assertTrue(Host.settleUntil(endJob::isFinishing, 15000));
		// The server records the status, the reason, that a signature was given and the rating of
		// 3.
		assertEquals("LPQ BPQ03 true 3", status("PJ0228") + " " + Host.server().state.pickups.get("PJ0228").get("AttemptReasonID").getAsString()
				+ " " + Host.server().state.pickups.get("PJ0228").get("AttemptSignature").getAsBoolean()
				+ " " + Host.server().state.pickups.get("PJ0228").get("AttemptCustomerRating").getAsString());
		assertEquals("LPQ", query("SELECT Status FROM Pickup WHERE PickupJobID='PJ0228'"));
	}

	/** End all: every address needs a photo; then all jobs of the zip end together with an end-job reason. */
	@Test
	public void allJobsOfTheZipAreEnded() throws Exception {
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560590");
		// The End all button is looked up through the window's decor view.
		View endAll = listing.getWindow().getDecorView().findViewById(R.id.llBtnEndAll);
		pendingRow(listing, "Ng Hui").findViewById(R.id.capturePhotoBtn).performClick();
		BulkPickupSteps.takePhoto(listing);
		endAll.performClick();
		// With a photo at only one of the two addresses, End all is refused with a toast and
		// nothing is ended.
		assertEquals(listing.getString(R.string.capture_at_least_one_image_each_address), ShadowToast.getTextOfLatestToast());

		pendingRow(listing, "Koh Li").findViewById(R.id.capturePhotoBtn).performClick();
		BulkPickupSteps.takePhoto(listing);
		endAll.performClick();
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvEndjobLabel) != null, 10000));
		android.widget.Spinner reasons = ShadowDialog.getLatestDialog().findViewById(R.id.spReasons);
		// The end-all dialog offers exactly two reasons.
		assertEquals(2, reasons.getAdapter().getCount());
		BulkPickupSteps.indexOf(reasons, "Item missing");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
		// Both jobs of the zip end together, each with the same status, locally and on the server.
		assertTrue(Host.settleUntil(() -> "LPQ\nLPQ".equals(query("SELECT Status FROM Pickup WHERE PickupAddressZip='560590'")), 15000));
		assertEquals("LPQ LPQ BPQ02", status("PJ0226") + " " + status("PJ0227") + " " + Host.server().state.pickups.get("PJ0226").get("AttemptReasonID").getAsString());
	}

	/** The address's detail lists the collected items; rejecting one moves it to the rejected tab. */
	@Test
	public void anItemIsRejectedInTheAddressDetail() throws Exception {
		Activity listing = BulkPickupSteps.tapRow(BulkPickupSteps.overview(), R.id.notstarted_listview, R.id.tvPostCode, "560580");
		pendingRow(listing, "Lim Bee").findViewById(R.id.btnDetails).performClick();
		Activity detail = Host.follow(5000);
		assertTrue(detail instanceof JobDetailActivity);
		detail.findViewById(R.id.llBtnScan).performClick();
		Activity scan = Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ300002241SG");
		assertTrue(Host.settleUntil(() -> "True".equals(query("SELECT ScanStatus FROM PickupItem WHERE ItemNumber='EZ300002241SG'")), 10000));
		BulkPickupSteps.back(scan);
		ListView collected = detail.findViewById(R.id.collected_listview);
		// The collected list refreshes only after the scan screen closes, so the item is awaited
		// there.
		assertTrue(Host.settleUntil(() -> BulkPickupSteps.rowOf(collected, R.id.tvItemNo, "EZ300002241SG") >= 0, 10000));

		View row = collected.getAdapter().getView(BulkPickupSteps.rowOf(collected, R.id.tvItemNo, "EZ300002241SG"), null, collected);
		row.findViewById(R.id.btnReject).performClick();
		Dialog reject = ShadowDialog.getLatestDialog();
		// The pause gives the reject dialog time to set up before its confirm button is pressed.
		Host.settle(200);
		reject.findViewById(R.id.btnConfirm).performClick();
		ListView rejected = detail.findViewById(R.id.rejected_listview);
		// Once the reject is confirmed, the item leaves the collected list and appears in the
		// rejected one, with the dialog's default reason stored.
		assertTrue(Host.settleUntil(() -> BulkPickupSteps.rowOf(rejected, R.id.tvItemNumber, "EZ300002241SG") >= 0, 10000));
		assertEquals("Item damaged", query("SELECT Reason FROM PickupItem WHERE ItemNumber='EZ300002241SG'"));
	}

	/** The reject screen hands the chosen reason and the item's position back to the screen that asked for it. */
	@Test
	public void theRejectScreenHandsTheChosenReasonBack() throws Exception {
		BulkPickupSteps.home();
		// An extra reason row is inserted before the reject screen opens, so that its spinner,
		// which then shows two entries, includes it.
		com.garverio.ezytrak.framework.db.helper.DBHelper.getDBInstance().getWritableDatabase().execSQL(
				"INSERT INTO MasterReasons(ReasonID, Description, ScreenCode, SortOrder, StatusID) VALUES (?, ?, ?, ?, ?)",
				new Object[]{"BPQ09", "Item wet", 6, 9, "LPQ"});
		com.garverio.ezytrak.model.BulkPickupScanItemModel item = new com.garverio.ezytrak.model.BulkPickupScanItemModel(
				"EZ300002221SG", "", true, new java.util.ArrayList<>(), true, true, false);
		// The position set on the item comes back unchanged in the result, so the screen that
		// asked can find the item's row.
		item.setPosition(2);
		Activity reject = Host.start(com.garverio.ezytrak.bulkpickup.activity.RejectItemActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.garverio.ezytrak.bulkpickup.activity.RejectItemActivity.class).putExtra("PickupItem", item));
		android.widget.Spinner reasons = reject.findViewById(R.id.spReasons);
		assertTrue(Host.settleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 2, 10000));
		reasons.setSelection(BulkPickupSteps.indexOf(reasons, "Item wet"));
		// Confirm becomes enabled only after a reason is chosen.
		assertTrue(Host.settleUntil(() -> reject.findViewById(R.id.btnConfirm).isEnabled(), 5000));
		reject.findViewById(R.id.btnConfirm).performClick();
		// Confirming finishes the screen right away, so its result can be read without waiting.
		assertTrue(reject.isFinishing());
		Intent result = shadowOf(reject).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(reject).getResultCode());
		assertEquals("2 BPQ09", result.getIntExtra("PickupPosition", -1) + " "
				+ ((com.garverio.ezytrak.model.BulkPickupReasons) result.getSerializableExtra("Reason")).getMasterStatusReasonsReasonID());
	}

	/** The full-screen camera passes on every new code, also those of the frame after five were taken. */
	@Test
	public void theFullScreenCameraPassesOnTheSixthCode() throws Exception {
		BulkPickupSteps.home();
		java.util.List<String> sent = new java.util.ArrayList<>();
		// Every broadcast the camera sends is collected, and its list extra is kept in arrival
		// order.
		RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				sent.add(intent.getStringExtra("PICKUP_MULTI_SCAN_LIST"));
			}
		}, new android.content.IntentFilter("PICKUP_MULTI_SCAN_LIST"));
		Host.start(com.garverio.ezytrak.bulkpickup.barcode.BulkPickupOCRScanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.garverio.ezytrak.bulkpickup.barcode.BulkPickupOCRScanActivity.class));
		for (int i = 1; i <= 6; i++) {
			// The codes run from EZ300009001SG to EZ300009006SG; the pause after each lets the
			// camera handle it on its own.
			Camera.getDefaultCamera(null).scan("EZ30000900" + i + "SG");
			Host.settle(100);
		}
		// All six codes must arrive, the sixth one included, as its own broadcast.
		assertTrue(sent.toString(), Host.settleUntil(() -> sent.size() == 6, 5000));
		assertEquals("EZ300009006SG", sent.get(5));
	}
}
