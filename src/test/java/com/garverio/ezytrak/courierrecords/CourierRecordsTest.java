package com.garverio.ezytrak.courierrecords;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsActivity;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsPickupAcceptedActivity;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsPickupDetailsActivity;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsUnsuccessfulDelDtlsActivity;
import com.garverio.ezytrak.eta.EtaSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class CourierRecordsTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Activity openCourierRecords() throws Exception {
		return EtaSteps.openTile(AccountSteps.login("T7001", "eta1"), "Courier Records");
	}

	/** The summary counts the courier's deliveries and pickups by outcome, with their amounts. */
	@Test
	public void summaryCountsDeliveriesAndPickupsByOutcome() throws Exception {
		Activity records = openCourierRecords();
		assertTrue(records instanceof CourierRecordsActivity);
		assertEquals("4", text(records, R.id.itemCountAllocationTv));
		assertEquals("$12.50", text(records, R.id.amountAllocationTv));
		assertEquals("4", text(records, R.id.countPendingDelTv));
		assertEquals("0", text(records, R.id.countDeliverySuccessTv));
		assertEquals("1", text(records, R.id.countPickupAcceptedTv));
		assertEquals("1", text(records, R.id.countPickupOustandingTv));
		assertEquals("0", text(records, R.id.countPickupSuccessTv));
	}

	/** A summary row lists its records; a record opens its details. */
	@Test
	public void acceptedPickupsListOpensThePickupDetails() throws Exception {
		Activity records = openCourierRecords();
		records.findViewById(R.id.pickupAcceptedRl).performClick();
		Activity accepted = EtaSteps.next();
		assertTrue(accepted instanceof CourierRecordsPickupAcceptedActivity);
		ListView list = accepted.findViewById(R.id.pickupAcceptedLv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("PJ0901", ((TextView) list.getChildAt(0).findViewById(R.id.itemNoTv)).getText().toString().trim());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity details = EtaSteps.next();
		assertTrue(details instanceof CourierRecordsPickupDetailsActivity);
		assertEquals("PJ0901", text(details, R.id.itemNoTv));
		assertEquals("1", text(details, R.id.itemCountTv));
	}

	/** Taps the summary row, then the first record of its list, and returns the details screen. */
	private static Activity openFirstRecord(int summaryRowId) throws Exception {
		openCourierRecords().findViewById(summaryRowId).performClick();
		ListView list = EtaSteps.next().findViewById(R.id.pickupAcceptedLv);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return EtaSteps.next();
	}

	/** PJ0901 was not picked up. */
	private static JsonObject notPickedUp() {
		JsonObject job = Host.server().state.pickups.get("PJ0901");
		job.addProperty("StatusCode", "LPQ");
		return job;
	}

	/** A job not picked up shows its details, with N/A for the reason, also when no pickup reasons are known. */
	@Test
	public void unsuccessfulPickupDetailsShowWithoutPickupReasons() throws Exception {
		notPickedUp();
		Iterator<JsonElement> reasons = Host.server().state.masterData.getAsJsonArray("MasterStatusReasonList").iterator();
		while (reasons.hasNext()) {
			if ("1".equals(reasons.next().getAsJsonObject().get("ScreenCode").getAsString())) {
				reasons.remove();
			}
		}
		Activity details = openFirstRecord(R.id.pickupUnsuccessRl);
		assertTrue(details instanceof CourierRecordsPickupDetailsActivity);
		assertEquals("PJ0901", text(details, R.id.itemNoTv));
		assertEquals("N/A", text(details, R.id.reasonValTv));
	}

	/** A job not picked up of a shipper of type 1 shows its details although no ID was taken at the attempt. */
	@Test
	public void unsuccessfulPickupDetailsShowForAShipperOfType1() throws Exception {
		notPickedUp().addProperty("ShipperType", 1);
		Activity details = openFirstRecord(R.id.pickupUnsuccessRl);
		assertTrue(details instanceof CourierRecordsPickupDetailsActivity);
		assertEquals("PJ0901", text(details, R.id.itemNoTv));
		assertEquals("1", text(details, R.id.itemCountTv));
	}

	/** An unsuccessful return item shows its record although no delivery reasons exist for its status. */
	@Test
	public void unsuccessfulDeliveryDetailsShowWithoutReasonsForTheStatus() throws Exception {
		JsonObject item = Host.server().state.manifests.get("DRS0020").item("EZ700000044SG");
		item.addProperty("ItemStatus", "RRH");
		Activity details = openFirstRecord(R.id.unsuccessfulDelLl);
		assertTrue(details instanceof CourierRecordsUnsuccessfulDelDtlsActivity);
		assertEquals("EZ700000044SG", text(details, R.id.itemNoTv).trim());
		assertEquals("N/A", text(details, R.id.rasonValTv));
	}
}
