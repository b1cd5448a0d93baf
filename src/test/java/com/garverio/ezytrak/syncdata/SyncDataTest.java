package com.garverio.ezytrak.syncdata;

import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import backend.State;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;

@RunWith(HttpClientTestRunner.class)
public class SyncDataTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** Queues an offline request of the logged-in courier, as the delivery and pickup screens do. */
	private static void queue(int actionType, String actionId) {
		// The login id and date are fixed, and the login id matches the courier that the first
		// test logs in.
		OfflineRequestModel request = new OfflineRequestModel();
		request.setActionType(actionType);
		request.setActionId(actionId);
		request.setLoginId("C1001");
		request.setRequestDateTime("16122026 10:00:00");
		ResultDTO insert = new ResultDTO();
		insert.setDbOperationCode(4);
		insert.getBundle().putSerializable("request_data", new ArrayList<>(Collections.singletonList(request)));
		new OfflineRequestsDBManager(null, insert).insertOfflineRequest(false);
	}

	/** A queued delivery update reaches the server; sent and unsendable rows go, a row to retry stays. */
	@Test
	public void queuedRequestsAreSentByTheSyncPass() throws Exception {
		AccountSteps.login("C1001", "courier1");
		State.Drs drs = Host.server().state.manifests.get("DRS0001");
		String item = drs.items.get(0).get("ItemNumber").getAsString();
		// the delivery screen recorded the delivery and queued its update
		DBHelper.getDBInstance().getWritableDatabase().execSQL(
				"UPDATE Delivery SET Status='DBC', StatusCode='DBC' WHERE ItemNumber=?", new Object[]{item});
		// Three rows are queued: a real item of DRS0001, an item number that the server doesn't
		// know, and a type-6 request for LOG0001.
		queue(0, item);
		queue(0, "EZ999999990SG");
		queue(6, "LOG0001");

		NotificationSteps.runStartedService(SyncDataService.class, 20000);
		// drs is the server's live state object, so it already shows the update that the pass
		// sent.
		assertEquals("DBC", drs.item(item).get("ItemStatus").getAsString());
		// Only the type-6 row is left, with RetryCount 1: the first row was sent and removed, the
		// unknown item was dropped, and the third row stays to be retried.
		assertEquals("6 LOG0001 1", query("SELECT ActionType || ' ' || ActionId || ' ' || RetryCount FROM OfflineRequests"));
	}

	/** At the start of a sync pass the offered jobs in the courier's chosen zip codes are accepted. */
	@Test
	public void offeredPickupsInChosenZipCodesAreAcceptedAutomatically() throws Exception {
		AccountSteps.login("B2001", "bulk1");
		// Makes 769098 the only zip code chosen for auto-accept, before the service starts.
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(RuntimeEnvironment.getApplication())
				.putStringSet("pickup_auto_accept_zipcodes", Collections.singleton("769098"));

		NotificationSteps.runStartedService(SyncDataService.class, 20000);
		State state = Host.server().state;
		// Both statuses are joined into one string, so a single assertion shows both: PJ0004 is
		// accepted (LPA) and PJ0005 stays offered (LPN).
		assertEquals("LPA LPN", state.pickups.get("PJ0004").get("StatusCode").getAsString() + " "
				+ state.pickups.get("PJ0005").get("StatusCode").getAsString());
		// The local Pickup table must agree with the server; ORDER BY puts PJ0004 first, and the
		// rows come back joined by a newline.
		assertEquals("LPA\nLPN", query("SELECT Status FROM Pickup WHERE PickupJobID IN ('PJ0004', 'PJ0005') ORDER BY PickupJobID"));
	}
}
