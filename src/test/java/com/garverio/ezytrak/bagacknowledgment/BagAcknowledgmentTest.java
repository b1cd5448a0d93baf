/*
 * Covers inbound bag acknowledgement jobs through InboundSteps: open the screen from the Inbound
 * menu, scan or create bags, submit, then check both the alert or toast the app shows and the bag
 * record that server state keeps under its number. There is no setup method of its own; each test
 * starts with InboundSteps.open.
 */
package com.garverio.ezytrak.bagacknowledgment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.activity.ClosedTransitBagAcknowledgmentActivity;
import com.garverio.ezytrak.bagacknowledgment.activity.DummyBagCreationActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class BagAcknowledgmentTest {

	/**
	 * Bag number used by the first job; it is read back from server state twice.
	 */
	private static final String NORMAL_BAG = "MYKULASGSINAACN10001001000202";

	/**
	 * Looks a bag up in server state by its full number, so assertions check what the server
	 * stored rather than what the screen shows.
	 */
	private static JsonObject bag(String bagNumber) {
		return Host.server().state.bags.get(bagNumber);
	}

	/** Job 1: a normal bag scanned, its service type taken from the master data, acknowledged at the server. */
	@Test
	public void normalBagIsAcknowledged() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Bag Acknowledgement");
		// Scanning into the field adds one row to the list before submit.
		InboundSteps.scan((EditText) screen.findViewById(R.id.bag_numberET), NORMAL_BAG);
		assertEquals(1, ((ListView) screen.findViewById(R.id.bag_numberLV)).getAdapter().getCount());
		screen.findViewById(R.id.submitBtn).performClick();
		assertEquals(screen.getString(R.string.bag_acknowledgment_succeessful), InboundSteps.shownAlertMessage());
		assertEquals("ACKNOWLEDGED", bag(NORMAL_BAG).get("Status").getAsString());
		// The test enters no service type, so EXP must have been filled in by the app before
		// sending.
		assertEquals("EXP", bag(NORMAL_BAG).get("ServiceType").getAsString());
	}

	/** Job 2: a bag for another country switches to closed transit; origin type and account come from their screen. */
	@Test
	public void closedTransitBagIsAcknowledgedWithOriginAndAccount() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Bag Acknowledgement");
		InboundSteps.scan((EditText) screen.findViewById(R.id.bag_numberET), "MYKULATHBKKAACN10001001000303");
		screen.findViewById(R.id.submitBtn).performClick();
		// This bag is not acknowledged on the first submit; the alert asks for closed bag details
		// first.
		assertEquals(screen.getString(R.string.please_enter_closed_bag_details), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Activity closed = InboundSteps.follow();
		assertTrue(closed instanceof ClosedTransitBagAcknowledgmentActivity);
		// Settling lets the closed-transit screen fill its spinners before values are picked by
		// text.
		Host.settle(1000);
		InboundSteps.select((Spinner) closed.findViewById(R.id.origin_typeSP), "Ad hoc account");
		closed.findViewById(R.id.closed_transit_submit_Btn).performClick();
		// A submit with no account number is refused with a toast and sends nothing.
		assertEquals(closed.getString(R.string.select_account_no), ShadowToast.getTextOfLatestToast());
		InboundSteps.select((Spinner) closed.findViewById(R.id.account_numberSP), "AC0002");
		closed.findViewById(R.id.closed_transit_submit_Btn).performClick();
		// The closed screen must finish and hand its result back to the bag screen, which then
		// completes the acknowledgement.
		InboundSteps.returnResult(screen, closed);
		assertEquals(screen.getString(R.string.bag_acknowledgment_succeessful), InboundSteps.shownAlertMessage());
		JsonObject acknowledged = bag("MYKULATHBKKAACN10001001000303");
		// The chosen origin reaches the server as OrginType A and the chosen account as AC0002,
		// and the record also carries item type DOC.
		assertEquals("A", acknowledged.get("OrginType").getAsString());
		assertEquals("AC0002", acknowledged.get("AccountNumber").getAsString());
		assertEquals("DOC", acknowledged.get("ItemType").getAsString());
	}

	/** Job 3: a dummy bag is created at the server and listed; it is acknowledged with the others. */
	@Test
	public void dummyBagIsCreatedListedAndAcknowledged() throws Exception {
		AppCompatActivity screen = (AppCompatActivity) InboundSteps.open("Inbound", "Bag Acknowledgement");
		// The create-dummy action sits in the action bar's custom view, not the screen's layout,
		// so it is found through getSupportActionBar.
		screen.getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv).performClick();
		Activity dummy = InboundSteps.follow();
		assertTrue(dummy instanceof DummyBagCreationActivity);
		Host.settle(1000);
		InboundSteps.select((Spinner) dummy.findViewById(R.id.origin_country_spinner), "Malaysia");
		InboundSteps.select((Spinner) dummy.findViewById(R.id.origin_oe_spinner), "Kuala Lumpur exchange");
		((EditText) dummy.findViewById(R.id.bag_weightET)).setText("12");
		dummy.findViewById(R.id.SubmitBtn).performClick();
		// The alert text holds the generated bag number and is kept to compare with the listed
		// row.
		String generated = InboundSteps.shownAlertMessage();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		InboundSteps.returnResult(screen, dummy);
		ListView bags = (ListView) screen.findViewById(R.id.bag_numberLV);
		assertEquals(1, bags.getAdapter().getCount());
		String bagNumber = InboundSteps.rowText(bags, 0, R.id.row_bag_numberTV);
		// The bag number is known only after creation, so it is read from the first row and must
		// appear in the alert text.
		assertTrue(generated, generated.contains(bagNumber));
		// The dummy bag is CREATED at the server first and becomes ACKNOWLEDGED only after submit.
		assertEquals("CREATED", bag(bagNumber).get("Status").getAsString());
		screen.findViewById(R.id.submitBtn).performClick();
		assertEquals(screen.getString(R.string.bag_acknowledgment_succeessful), InboundSteps.shownAlertMessage());
		assertEquals("ACKNOWLEDGED", bag(bagNumber).get("Status").getAsString());
	}

	/** A dummy bag for a country with no exchanges is refused with a prompt to choose the exchange. */
	@Test
	public void dummyBagForCountryWithoutExchangesAsksForTheExchange() throws Exception {
		AppCompatActivity screen = (AppCompatActivity) InboundSteps.open("Inbound", "Bag Acknowledgement");
		screen.getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv).performClick();
		Activity dummy = InboundSteps.follow();
		Host.settle(1000);
		// No exchange is picked for this country, so submit is refused with a toast asking for
		// one.
		InboundSteps.select((Spinner) dummy.findViewById(R.id.origin_country_spinner), "Thailand");
		((EditText) dummy.findViewById(R.id.bag_weightET)).setText("12");
		dummy.findViewById(R.id.SubmitBtn).performClick();
		assertEquals(dummy.getString(R.string.select_country_exchange), ShadowToast.getTextOfLatestToast());
	}

	/** A bag acknowledged before comes back as a mismatch: it is flagged and submitting is refused until removed. */
	@Test
	public void mismatchedBagBlocksTheNextSubmit() throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Bag Acknowledgement");
		InboundSteps.scan((EditText) screen.findViewById(R.id.bag_numberET), "MYKULASGSINAACN10001001000101");
		screen.findViewById(R.id.submitBtn).performClick();
		// The mismatch comes as a custom dialog that is closed with its popOkBtn.
		InboundSteps.shownDialog().findViewById(R.id.popOkBtn).performClick();
		Host.settle(300);
		ListView bags = (ListView) screen.findViewById(R.id.bag_numberLV);
		// The row view is built from the adapter to read its text colour; red marks the mismatched
		// bag.
		TextView row = (TextView) bags.getAdapter().getView(0, null, bags).findViewById(R.id.row_bag_numberTV);
		assertEquals(Color.RED, row.getCurrentTextColor());
		screen.findViewById(R.id.submitBtn).performClick();
		// A second submit is refused with a toast while the red bag stays in the list.
		assertEquals(screen.getString(R.string.please_remove_invalid_bags), ShadowToast.getTextOfLatestToast());
	}
}
