/*
 * Robolectric tests of the bulk courier's job notifications: the bell's per-zip groups, the job
 * listings a group opens, accepting and rejecting jobs, auto-accept set from Manage Jobs or from a
 * job list, the sync service, and the pickup time format. setUp gives every test a fresh device
 * logged in as B2001 on the home screen. bell() opens the notification groups, and jobsOf() goes
 * from there to one zip's jobs. row() binds list rows directly to find one by its text. Outcomes
 * are checked on the server through status() and on the device database through
 * NotificationSteps.query.
 */
package com.garverio.ezytrak.bulkacceptnotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.bulkacceptnotification.activity.BulkAcceptNotificationActivity;
import com.garverio.ezytrak.bulkacceptnotification.activity.JobListingsActivity;
import com.garverio.ezytrak.bulkacceptnotification.activity.ManageJobsActivity;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.syncdata.service.SyncDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class BulkAcceptNotificationTest {

	/**
	 * The post-login home screen; its toolbar menu items open the bell and Manage Jobs.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
		home = AccountSteps.login("B2001", "bulk1");
		Host.settle(300);
	}

	private static String status(String jobId) {
		// Reads the job's status code from the server's pickup state; a job id the server does not
		// hold throws.
		return Host.server().state.pickups.get(jobId).get("StatusCode").getAsString();
	}

	/** The row of the list whose text view holds the text, as the list binds it, or null. */
	@SuppressWarnings("unchecked")
	private static View row(Activity screen, int listId, int textId, String text) {
		RecyclerView list = screen.findViewById(listId);
		// If the adapter never attaches, the wait times out and the loop below fails on a null
		// adapter.
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// Each position is bound into a new holder that is never attached, so rows can be
			// found whether or not they are on screen. The first row whose text contains the given
			// text wins, and the result is null when none matches.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			if (((TextView) holder.itemView.findViewById(textId)).getText().toString().contains(text)) {
				return holder.itemView;
			}
		}
		return null;
	}

	/** Opens the bell's notification groups. */
	private Activity bell() throws Exception {
		shadowOf(home).clickMenuItem(R.id.action_bell);
		Activity bell = Host.follow(5000);
		assertTrue(bell instanceof BulkAcceptNotificationActivity);
		return bell;
	}

	/** Opens the notified jobs of the zip from the bell. */
	private Activity jobsOf(String zip) throws Exception {
		// Matches the group text " at <zip> pending", so only a zip with pending jobs can be
		// opened this way.
		row(bell(), R.id.bulkAcceptRecyclerView, R.id.bulkaccept_notification_postalCode, " at " + zip + " pending").performClick();
		Activity jobs = Host.follow(5000);
		assertTrue(jobs instanceof JobListingsActivity);
		assertEquals(zip, jobs.getIntent().getStringExtra("PickupJobAddressZip"));
		return jobs;
	}

	/** The bell lists the notified jobs per zip; a group opens the zip's jobs. */
	@Test
	public void theBellListsTheNotifiedJobsPerZip() throws Exception {
		Activity jobs = jobsOf("560660");
		// The row is found by "660" anywhere in the address, so another address containing 660
		// would match first.
		assertEquals("660 Woodlands Drive 14", ((TextView) row(jobs, R.id.bulkAcceptJobListingsRecyclerView,
				R.id.bulkAcceptJobListingsAddress, "660").findViewById(R.id.bulkAcceptJobListingsAddress)).getText().toString());
	}

	/** Manage jobs: switching auto-accept on for a zip saves it and starts the sync service. */
	@Test
	public void autoAcceptIsSwitchedOnPerZip() throws Exception {
		shadowOf(home).clickMenuItem(R.id.action_manage_job);
		Activity manage = Host.follow(5000);
		assertTrue(manage instanceof ManageJobsActivity);
		View group = row(manage, R.id.bulkAcceptManageJobGroupRecyclerView, R.id.bulkAcceptManageJobsPostalCode, "560440");
		((Switch) group.findViewById(R.id.bulkAcceptManageJobsSwitch)).setChecked(true);
		// Turning the switch on only opens a confirm dialog; the switch takes effect after
		// confirming.
		ShadowDialog.getLatestDialog().findViewById(R.id.autoaccept_confirm).performClick();
		Intent service;
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!SyncDataService.class.getName().equals(service.getComponent().getClassName()));
		// Every shared preferences file is searched for the zip as a string element, so the test
		// does not depend on the file or key name. The folder must exist, because listFiles would
		// return null.
		File prefs = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs");
		Host.settle(500);
		boolean saved = false;
		for (File file : prefs.listFiles()) {
			saved |= new String(Files.readAllBytes(file.toPath())).contains("<string>560440</string>");
		}
		assertTrue("the chosen zip is not saved", saved);
	}

	/** A zip's notified jobs are accepted or rejected with a reason; the screen closes when none is left. */
	@Test
	public void notifiedJobsAreAcceptedOrRejected() throws Exception {
		Activity jobs = jobsOf("560330");
		row(jobs, R.id.bulkAcceptJobListingsRecyclerView, R.id.bulkAcceptJobListingsAddress, "330")
				.findViewById(R.id.bulkAcceptJobListingsAcceptBtn).performClick();
		// Waits for the device database to show LPA first, then checks that the server agrees.
		assertTrue(Host.settleUntil(() -> "LPA".equals(query("SELECT Status FROM Pickup WHERE PickupJobID='PJ0231'")), 10000));
		assertEquals("LPA", status("PJ0231"));

		row(jobs, R.id.bulkAcceptJobListingsRecyclerView, R.id.bulkAcceptJobListingsAddress, "332")
				.findViewById(R.id.bulkAcceptJobListingsRejectBtn).performClick();
		Dialog reject = ShadowDialog.getLatestDialog();
		((RadioButton) ((RadioGroup) reject.findViewById(R.id.rejectjob_reasons)).getChildAt(0)).setChecked(true);
		reject.findViewById(R.id.rejectjob_confirm).performClick();
		// Once both jobs of the zip are handled, no job is left and the screen finishes.
		assertTrue(Host.settleUntil(jobs::isFinishing, 10000));
		// Server status and device status are joined so one assertion checks that both are LPR.
		assertEquals("LPR LPR", status("PJ0232") + " " + query("SELECT Status FROM Pickup WHERE PickupJobID='PJ0232'"));
	}

	/** A job that another courier took meanwhile (3401) is removed from the device. */
	@Test
	public void aJobTakenByAnotherCourierIsRemoved() throws Exception {
		// The server now shows the job as taken by another courier. The finally block restores
		// B2001, so later tests see the seeded owner.
		Host.server().state.pickups.get("PJ0235").addProperty("CourierID", "C1003");
		try {
			Activity jobs = jobsOf("560670");
			row(jobs, R.id.bulkAcceptJobListingsRecyclerView, R.id.bulkAcceptJobListingsAddress, "670")
					.findViewById(R.id.bulkAcceptJobListingsAcceptBtn).performClick();
			AlertDialog alert = AccountSteps.shownAlert();
			assertEquals(jobs.getString(R.string.job_assigned_to_other_courier), shadowOf(alert).getMessage().toString());
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The job is deleted from the device while the server keeps it as LPN.
			assertTrue(Host.settleUntil(() -> query("SELECT PickupJobID FROM Pickup WHERE PickupJobID='PJ0235'").isEmpty(), 10000));
			assertEquals("LPN", status("PJ0235"));
		} finally {
			Host.server().state.pickups.get("PJ0235").addProperty("CourierID", "B2001");
		}
	}

	/** The sync service accepts the jobs of the auto-accept zips; the bell shows them as auto-accepted until cleared. */
	@Test
	public void theSyncServiceAcceptsTheJobsOfTheAutoAcceptZips() throws Exception {
		Activity jobs = jobsOf("560680");
		((Switch) jobs.findViewById(R.id.bulkAcceptJobListingsSwitch)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.autoaccept_confirm).performClick();
		// Runs the started sync service with up to 20 seconds to finish.
		NotificationSteps.runStartedService(SyncDataService.class, 20000);
		assertEquals("LPA", status("PJ0236"));
		// PickupAutoProcessed = 1 marks the job as accepted by the service, not by hand.
		assertEquals("LPA 1", query("SELECT Status || ' ' || PickupAutoProcessed FROM Pickup WHERE PickupJobID='PJ0236'"));

		Host.settle(1100);
		Activity bell = bell();
		assertTrue(row(bell, R.id.bulkAcceptRecyclerView, R.id.bulkaccept_notification_postalCode, "1 job at 560680 auto-accepted.") != null);
		// The double tick is looked up on the decor view; the test waits until the auto-accepted
		// group is cleared from the list.
		bell.getWindow().getDecorView().findViewById(R.id.doubleTick).performClick();
		assertTrue(Host.settleUntil(() -> row(bell, R.id.bulkAcceptRecyclerView, R.id.bulkaccept_notification_postalCode, "1 job at 560680") == null, 10000));
	}

	/** A zip's latest pickup time in the noon hour is shown in the afternoon, not after midnight. */
	@Test
	public void aNoonPickupTimeIsShownAsNoon() throws Exception {
		// The stored time format is day-month-year followed by a 24-hour time, so 12:30:00 is half
		// past noon.
		DBHelper.getDBInstance().getWritableDatabase().execSQL("UPDATE Pickup SET PickupFromDatetime = ? WHERE PickupAddressZip = ?",
				new Object[]{"15032024 12:30:00", "560660"});
		// The calendar is cleared first so that no fields from the current time remain before the
		// noon time is set.
		Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		noon.clear();
		noon.set(2024, Calendar.MARCH, 15, 12, 30, 0);
		View group = row(bell(), R.id.bulkAcceptRecyclerView, R.id.bulkaccept_notification_postalCode, " at 560660 pending");
		// With hh and aa, hour 12 formats as "12:30 PM". A reading that took 12 as a 12-hour clock
		// value would instead give "12:30 AM".
		assertEquals(new SimpleDateFormat("dd/MM/yy hh:mm aa").format(noon.getTime()),
				((TextView) group.findViewById(R.id.bulkaccept_notification_time)).getText().toString());
	}
}
