/*
 * Drives two background paths of the courier's trip under Robolectric. Each test arms a timer or
 * logs in, then fires the matching alarm by hand through fireAlarmOf. It then runs the
 * notification service the receiver started and checks both the trip held by the test server and
 * the alert screen the app opens.
 */
package com.garverio.ezytrak.eta;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationHandlingActivity;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class EtaSyncTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** Fires the alarm the app set for the receiver, as the system does when it is due. */
	private static void fireAlarmOf(Class<?> receiver) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Walks every alarm the shadow alarm manager holds and resolves each one's saved intent
		// against the registered receivers, because the PendingIntent does not name its target
		// class directly.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			for (ResolveInfo target : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
				if (target.activityInfo.name.equals(receiver.getName())) {
					// Sending the PendingIntent delivers the broadcast, and settle lets the
					// receiver's work run before the test goes on; only the first alarm that
					// resolves to the receiver is fired.
					alarm.operation.send();
					Host.settle(300);
					return;
				}
			}
		}
		// Reached only when no scheduled alarm resolves to the receiver, so a test fails here when
		// the app never armed that alarm.
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	/** A pending order is assigned to the trip when the plan timer fires; the planner's push brings the new run sheet. */
	@Test
	public void pendingOrderIsAssignedAndThePushUpdatesTheRunSheet() throws Exception {
		RunSheetActivity runSheet = EtaSteps.openRunSheet();
		// Arms the plan timer for order ORD70004; the alarm this schedules is the one fireAlarmOf
		// looks up next.
		EzyTrakUtils.startNotificationTimer(false, "ORD70004", null);
		fireAlarmOf(NotificationAlarmReceiver.class);
		// Lets the intent service started by the receiver run for up to 20 s, which is when the
		// order reaches the server's trip.
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		assertTrue(EtaSteps.trip().orders.contains("ORD70004"));
		// Once assigned, the order is gone from the app's list of orders waiting for assignment.
		assertTrue(EzyTrakUtils.getOrderReferenceIDList().isEmpty());

		// Pushes the planner's queued notification for courier T7001, which the service turns into
		// an alert screen.
		NotificationSteps.pushQueued("T7001");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		Activity told = Host.follow(5000);
		assertTrue(told instanceof NotificationHandlingActivity);
		assertEquals(told.getString(R.string.msg_eta_route), EtaSteps.confirm());
		Host.settle(1500);
		// After the push the planned count reads 5, one more than the 4 planned orders a freshly
		// opened run sheet shows.
		assertEquals("5", ((TextView) EtaSteps.shown(runSheet).getView().findViewById(R.id.planned_count)).getText().toString());
	}

	/** With GPS switched off, the GPS check the login scheduled alerts the courier. */
	@Test
	public void gpsCheckAlertsWhenGpsIsOff() throws Exception {
		AccountSteps.login("T7001", "eta1");
		// Runs the service the login started, so that its work is done before GPS is switched off.
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		// Disabling the GPS provider before the check fires is what makes the check raise its
		// alert.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		fireAlarmOf(GPSStatusReceiver.class);
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		Activity told = Host.follow(5000);
		assertTrue(told instanceof NotificationHandlingActivity);
		assertEquals(told.getString(R.string.msg_gps_alert), EtaSteps.confirm());
	}
}
