/*
 * Robolectric tests of how the app handles notifications from the backend: a password notice
 * fetched by the pull timer while the push link is down, a cancelled delivery item, and a new
 * pickup job offered and accepted. Each test queues a notification at the server, brings it into
 * the app by the pull broadcast or by pushQueued, and runs NotificationIntentService. It then
 * checks three things: the app's tables through query, the server's queue and job state, and the
 * screen or alert that the handling opens.
 */
package com.garverio.ezytrak.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.account.activity.ChangePasswordActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.core.EjabberdXmppManager;
import com.garverio.ezytrak.notification.core.NotificationHandlingActivity;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class NotificationTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** With the push link down, the pull timer fetches GetUpdates; the update is stored, acknowledged and handled. */
	@Test
	public void whileThePushLinkIsDownUpdatesArePulledAndHandled() throws Exception {
		AccountSteps.login("C1001", "courier1");
		String requestId = NotificationSteps.queue("C1001", 111, "Please change your password");
		// Switching the pull broadcast on makes the app fetch GetUpdates itself; the finally block
		// switches it off again, even when the service run fails.
		EjabberdXmppManager.getInstance().sendPullNTFBroadcast(true);
		try {
			NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		} finally {
			EjabberdXmppManager.getInstance().sendPullNTFBroadcast(false);
		}
		// The lookup uses the upper-case form of the request id that queue returned.
		assertEquals("processed", query("SELECT status FROM Notification WHERE requestID=?", requestId.toUpperCase()));
		// The app's acknowledgement empties the user's queue at the server.
		assertTrue(Host.server().state.notifications.get("C1001").isEmpty());
		assertTrue(Host.follow(5000) instanceof ChangePasswordActivity);
	}

	/** A cancelled DRS item is marked and told; a new pickup job is offered in the pickup dialog and accepted. */
	@Test
	public void cancelledItemIsToldAndANewPickupJobIsOfferedAndAccepted() throws Exception {
		AccountSteps.login("C1001", "courier1");
		State state = Host.server().state;
		// The item to cancel is the first item of manifest DRS0001.
		String item = state.manifests.get("DRS0001").items.get(0).get("ItemNumber").getAsString();
		// an operator assigns a new pickup job to the courier
		JsonObject job = state.pickups.get("PJ0001").deepCopy();
		job.addProperty("PickupJobID", "PJ9130");
		job.addProperty("StatusCode", "LPN");
		JsonObject pickupItem = new JsonObject();
		pickupItem.addProperty("ItemNumber", "EZ913000001SG");
		JsonArray items = new JsonArray();
		items.add(pickupItem);
		job.add("Items", items);
		// The job goes into the server state before it is notified, so the app finds it when it
		// fetches the job.
		state.pickups.put("PJ9130", job);
		// The notification has no text; the item number goes in its Items list.
		NotificationSteps.queue("C1001", 210, "", item);
		NotificationSteps.pushQueued("C1001");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		assertEquals("cancel_job", query("SELECT Status FROM Delivery WHERE ItemNumber=?", item));
		assertTrue(state.notifications.get("C1001").isEmpty());

		Activity cancelled = Host.follow(5000);
		assertTrue(cancelled instanceof NotificationHandlingActivity);
		assertEquals(cancelled.getString(R.string.delivery_item) + "\n" + item + "\n" + cancelled.getString(R.string.canceled),
				NotificationSteps.shownAlert(5000));
		// The alert is dismissed before the second notification arrives, so the next alert checked
		// is the new one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		NotificationSteps.queue("C1001", 130, "", "PJ9130");
		NotificationSteps.pushQueued("C1001");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		// job is the same object as the map entry added above, so changes the server makes to that
		// job show here without a new lookup.
		assertEquals("LPS", job.get("StatusCode").getAsString());
		Activity offer = Host.follow(5000);
		assertTrue(offer instanceof NotificationHandlingActivity);
		// The offer is a custom dialog, so the wait is for its accept button instead of a message.
		assertTrue(Host.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.notification_accept_btn) != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("PJ9130", ((android.widget.TextView) dialog.findViewById(R.id.orderIDTV)).getText().toString());
		dialog.findViewById(R.id.notification_accept_btn).performClick();
		// Accepting updates the server first, within up to 10 s; the local Pickup row is then
		// polled for the same status.
		assertTrue(Host.settleUntil(() -> "LPA".equals(job.get("StatusCode").getAsString()), 10000));
		assertTrue(Host.settleUntil(() -> "LPA".equals(query("SELECT Status FROM Pickup WHERE PickupJobID=?", "PJ9130")), 5000));
	}
}
