package com.garverio.ezytrak.notification;

import android.app.IntentService;
import android.database.Cursor;

import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.core.NotificationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.packet.Message;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the backend's operators and the device's system do around notifications, for the tests of this part. */
public final class NotificationSteps {

	private NotificationSteps() {
	}

	/** Queues a notification for the user at the backend stand-in, as its operators do; returns its request id. */
	public static String queue(String userId, int actionId, String message, String... items) throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("UserID", userId);
		request.addProperty("ActionID", actionId);
		request.addProperty("Message", message);
		JsonArray itemList = new JsonArray();
		for (String item : items) {
			itemList.add(item);
		}
		request.add("Items", itemList);
		HttpURLConnection connection = (HttpURLConnection) new URL(Host.server().baseUrl() + "Operator/Notify").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject().get("RequestID").getAsString();
		}
	}

	/** Hands the user's queued notifications to the app as its push link does with each message that arrives. */
	public static void pushQueued(String userId) {
		for (JsonObject notification : new ArrayList<>(Host.server().state.notifications.get(userId))) {
			Message message = new Message();
			message.setBody(notification.toString());
			new NotificationManager().handleNotification(message);
		}
	}

	/** The host runs the services that the app starts until one of the class has been started and has done its work. */
	public static void runStartedService(Class<? extends IntentService> serviceClass, long timeoutMillis) {
		assertTrue("no " + serviceClass.getSimpleName() + " run", Host.runService(serviceClass, timeoutMillis));
	}

	/** The message of the alert showing now. */
	public static String shownAlert(long timeoutMillis) {
		assertTrue("no alert", Host.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), timeoutMillis));
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The first column of the app's database rows that the query selects, one per line. */
	public static String query(String sql, String... arguments) {
		StringBuilder rows = new StringBuilder();
		try (Cursor cursor = DBHelper.getDBInstance().getReadableDatabase().rawQuery(sql, arguments)) {
			while (cursor.moveToNext()) {
				rows.append(rows.length() > 0 ? "\n" : "").append(cursor.getString(0));
			}
		}
		return rows.toString();
	}
}
