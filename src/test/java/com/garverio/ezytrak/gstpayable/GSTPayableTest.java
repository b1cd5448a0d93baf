/*
 * Tests the customs GST payable screen, with the device model set through ShadowBuild before the
 * screen opens. Tracking numbers entered in the field are sent on Submit, and the cross-border
 * test backend records each one as GST payable. The second test runs into the mismatch dialog,
 * cancels, and then checks that a fresh item still submits.
 */
package com.garverio.ezytrak.gstpayable;

import android.app.Activity;
import android.widget.EditText;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.gstpayable.activity.GSTPayableActivity;
import com.garverio.ezytrak.loghubscan.CrossBorderSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;

import backend.CrossBorderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class GSTPayableTest {

	/** Items scanned into the field are marked GST payable at customs. */
	@Test
	public void scannedItemsAreMarkedGstPayable() throws Exception {
		ShadowBuild.setModel("CN51");
		Activity gst = CrossBorderSteps.open("Customs", "GST Payable");
		assertTrue(gst instanceof GSTPayableActivity);
		((EditText) gst.findViewById(R.id.etGstTrackingNo)).setText("EZ200000054SG");
		((EditText) gst.findViewById(R.id.etGstTrackingNo)).setText("EZ200000099SG");
		gst.findViewById(R.id.buttonGstSubmit).performClick();
		assertEquals(gst.getString(R.string.gst_item_submit_successful), CrossBorderSteps.shownAlertMessage());
		assertTrue(CrossBorderEndpoints.records.screenings.get("EZ200000054SG").get("GSTPayable").getAsBoolean());
		assertTrue(CrossBorderEndpoints.records.screenings.get("EZ200000099SG").get("GSTPayable").getAsBoolean());
	}

	/** After a mismatch reply and Cancel, a fresh item submits instead of being blocked by the old mismatch. */
	@Test
	public void cancelAfterMismatchLetsTheNextItemSubmit() throws Exception {
		ShadowBuild.setModel("CN51");
		Activity gst = CrossBorderSteps.open("Customs", "GST Payable");
		EditText field = gst.findViewById(R.id.etGstTrackingNo);
		field.setText("EZ200000054SG");
		gst.findViewById(R.id.buttonGstSubmit).performClick();
		assertEquals(gst.getString(R.string.gst_item_submit_successful), CrossBorderSteps.shownAlertMessage());
		// Dismissing the success alert is needed before the same number can be entered again.
		CrossBorderSteps.pressAlertOk();

		field.setText("EZ200000054SG");
		// Submitting a number that was already sent brings up the dialog whose OK is pressed,
		// followed by Cancel and its alert.
		gst.findViewById(R.id.buttonGstSubmit).performClick();
		CrossBorderSteps.shownDialog().findViewById(R.id.dialcodeOkbutton).performClick();
		gst.findViewById(R.id.buttonGstCancel).performClick();
		CrossBorderSteps.pressAlertOk();

		field.setText("EZ200000099SG");
		gst.findViewById(R.id.buttonGstSubmit).performClick();
		// The fresh item gets the success alert, so the cancelled mismatch left nothing that
		// blocks it.
		assertEquals(gst.getString(R.string.gst_item_submit_successful), CrossBorderSteps.shownAlertMessage());
		assertTrue(CrossBorderEndpoints.records.screenings.get("EZ200000099SG").get("GSTPayable").getAsBoolean());
	}
}
