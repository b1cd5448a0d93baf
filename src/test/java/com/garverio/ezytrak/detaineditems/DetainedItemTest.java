/*
 * Tests customs screening of detained items on a device whose model is set to CN51 before each
 * test. Each test opens Customs > Detained Items through CrossBorderSteps, enters seal RC12SG34,
 * and enters items by typing tracking numbers with the GST box set first. Results are read from
 * what the server recorded in CrossBorderEndpoints.records.screenings, keyed by item number.
 */
package com.garverio.ezytrak.detaineditems;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.detaineditems.activity.DetainedItemActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.loghubscan.CrossBorderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import backend.CrossBorderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class DetainedItemTest {

	@Before
	public void setUp() {
		// Set before any screen opens, so the app sees this model from the start.
		ShadowBuild.setModel("CN51");
	}

	private static Activity detainedItems() throws Exception {
		Activity detained = CrossBorderSteps.open("Customs", "Detained Items");
		assertTrue(detained instanceof DetainedItemActivity);
		((EditText) detained.findViewById(R.id.rcNumberEt)).setText("RC12SG34");
		return detained;
	}

	/**
	 * The tick is set before the number is typed, so the item is taken with the tick as it stands;
	 * typing the text enters the item, with no button pressed.
	 */
	private static void scan(Activity detained, String item, boolean gst) {
		((CheckBox) detained.findViewById(R.id.gstCb)).setChecked(gst);
		((EditText) detained.findViewById(R.id.trackingNoEt)).setText(item);
	}

	/** Items under the RC seal are screened, each with its GST tick. */
	@Test
	public void itemsAreScreenedUnderTheSealWithTheirGstTick() throws Exception {
		Activity detained = detainedItems();
		scan(detained, "EZ200000068SG", true);
		scan(detained, "EZ200000071SG", false);
		detained.findViewById(R.id.btnSubmit).performClick();
		assertEquals(detained.getString(R.string.detained_item_successful), CrossBorderSteps.shownAlertMessage());
		assertEquals("RC12SG34", CrossBorderEndpoints.records.screenings.get("EZ200000068SG").get("RCSealNumber").getAsString());
		assertTrue(CrossBorderEndpoints.records.screenings.get("EZ200000068SG").get("GST").getAsBoolean());
		// The unticked item is recorded with GST false rather than left out.
		assertFalse(CrossBorderEndpoints.records.screenings.get("EZ200000071SG").get("GST").getAsBoolean());
	}

	/** An item customs does not hold is flagged and nothing is screened until it is removed. */
	@Test
	public void unknownItemIsFlaggedAndBlocksTheSubmit() throws Exception {
		Activity detained = detainedItems();
		scan(detained, "EZ200000085SG", false);
		scan(detained, "XX123456789SG", false);
		detained.findViewById(R.id.btnSubmit).performClick();
		// The first submit raises a dialog flagging the unknown item; OK dismisses it without
		// removing the item.
		CrossBorderSteps.shownDialog().findViewById(R.id.okBtn).performClick();
		detained.findViewById(R.id.btnSubmit).performClick();
		// The second submit is still refused, with a toast asking for invalid items to be removed.
		assertEquals(detained.getString(R.string.remove_invalid_items), ShadowToast.getTextOfLatestToast());
		// Even the valid item is not screened, so one invalid entry blocks the whole batch.
		assertFalse(CrossBorderEndpoints.records.screenings.containsKey("EZ200000085SG"));
	}
}
