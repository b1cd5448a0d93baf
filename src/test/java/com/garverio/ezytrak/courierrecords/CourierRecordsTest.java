package com.garverio.ezytrak.courierrecords;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsActivity;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsPickupAcceptedActivity;
import com.garverio.ezytrak.courierrecords.activity.CourierRecordsPickupDetailsActivity;
import com.garverio.ezytrak.eta.EtaSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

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
}
