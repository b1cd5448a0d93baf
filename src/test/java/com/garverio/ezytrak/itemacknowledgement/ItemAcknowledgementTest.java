/*
 * Drives item acknowledgement: openBag scans a bag on the Inbound menu's screen, fills in its
 * details screen and comes back to the same screen, where each test then scans items and submits.
 * Results are read back from the host server's recorded bags and acknowledged items, and alerts
 * through InboundSteps.
 */
package com.garverio.ezytrak.itemacknowledgement;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.InboundSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.itemacknowledgement.activity.ItemAckBagDetailsActivity;
import com.garverio.ezytrak.itemacknowledgement.activity.ItemAcknowledgementActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class ItemAcknowledgementTest {

	/** Opens the screen, scans the bag (validated at the server), saves its details and comes back for the items. */
	private static Activity openBag(String bagNumber) throws Exception {
		Activity screen = InboundSteps.open("Inbound", "Item Acknowledgement");
		InboundSteps.scan((EditText) screen.findViewById(R.id.item_ack_bag_label), bagNumber);
		Activity details = InboundSteps.follow();
		assertTrue(details instanceof ItemAckBagDetailsActivity);
		((Spinner) details.findViewById(R.id.item_catSP)).setSelection(1);
		// Lets the category choice take effect before OK is pressed.
		Host.settle(300);
		details.findViewById(R.id.okay_BT).performClick();
		// OK must return to the same screen instance that holds the bag, where the items are then
		// scanned.
		assertTrue(InboundSteps.follow() == screen);
		return screen;
	}

	/** Job 4: the declared items of an acknowledged bag are scanned and acknowledged at the server. */
	@Test
	public void itemsOfAnAcknowledgedBagAreAcknowledged() throws Exception {
		String bagNumber = "MYKULASGSINAACN10001001000101";
		Activity screen = openBag(bagNumber);
		EditText items = (EditText) screen.findViewById(R.id.tracking_number_edit_text);
		InboundSteps.scan(items, "RB600000015SG");
		InboundSteps.scan(items, "RB600000024SG");
		InboundSteps.scan(items, "RB600000038SG");
		screen.findViewById(R.id.submit_button).performClick();
		// The expected text comes from the app's own strings, so a change of wording there does
		// not break the test.
		assertEquals(screen.getString(R.string.item_ack_successful), InboundSteps.shownAlertMessage());
		JsonObject bag = Host.server().state.bags.get(bagNumber);
		// With every scanned item sent, the server holds the bag as acknowledged, with note "N"
		// rather than the "Y" of a short bag.
		assertEquals("ITEMS_ACKNOWLEDGED", bag.get("Status").getAsString());
		assertEquals("N", bag.get("VerificationNote").getAsString());
		// Each item is recorded against the bag it was scanned into.
		assertEquals(bagNumber, InboundSteps.server().acknowledgedItems.get("RB600000024SG").get("BagNumber").getAsString());
	}

	/** Fewer items than the bag declares: once confirmed, the scanned count is sent with a verification note. */
	@Test
	public void missingItemsAreSentWithAVerificationNote() throws Exception {
		String bagNumber = "MYKULASGSINAACN10001001000404";
		Activity screen = openBag(bagNumber);
		InboundSteps.scan((EditText) screen.findViewById(R.id.tracking_number_edit_text), "RB600000041SG");
		screen.findViewById(R.id.submit_button).performClick();
		assertEquals(screen.getString(R.string.no_of_items_not_tally_error_msg), InboundSteps.shownAlertMessage());
		// The tally alert comes first; its positive button confirms sending anyway, and only then
		// does the success alert show.
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(screen.getString(R.string.item_ack_successful), InboundSteps.shownAlertMessage());
		JsonObject bag = Host.server().state.bags.get(bagNumber);
		assertEquals("Y", bag.get("VerificationNote").getAsString());
		// The count sent is the one scanned, 1, not the count the bag declares.
		assertEquals(1, bag.get("NumberOfItems").getAsInt());
	}
}
