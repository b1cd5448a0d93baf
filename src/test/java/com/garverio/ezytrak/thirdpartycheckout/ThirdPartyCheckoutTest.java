package com.garverio.ezytrak.thirdpartycheckout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.pdfviewer.PDFViewerActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.home.activity.HomeParentSubMenuActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.loghubscan.CrossBorderSteps;
import com.garverio.ezytrak.model.MasterVendorType;
import com.garverio.ezytrak.thirdpartycheckout.activity.ThirdPartyAddBagActivity;
import com.garverio.ezytrak.thirdpartycheckout.activity.ThirdPartyScanBagItemActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import backend.CrossBorderEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class ThirdPartyCheckoutTest {

	private static final String BAG = "BAGSGSINVT0001000000000000001";

	/** A bag looked up for the vendor is checked out to it, and the report PDF from the server is opened. */
	@Test
	public void bagIsCheckedOutAndItsReportOpens() throws Exception {
		Activity bagItems = scanBagForVendor();
		bagItems.findViewById(R.id.buttonThirdPartyConfirm).performClick();
		assertEquals(bagItems.getString(R.string.confirm_third_party_printing), CrossBorderSteps.shownAlertMessage());
		assertEquals("V11", CrossBorderEndpoints.records.checkouts.get("LX500000018SG").get("VendorID").getAsString());
		assertEquals(BAG, CrossBorderEndpoints.records.checkouts.get("LX500000021SG").get("BagNumber").getAsString());
		CrossBorderSteps.pressAlertOk();

		Intent subMenu = Host.nextStartedIntent(10000);
		assertEquals(HomeParentSubMenuActivity.class.getName(), subMenu.getComponent().getClassName());
		Intent report = Host.nextStartedIntent(5000);
		assertEquals(PDFViewerActivity.class.getName(), report.getComponent().getClassName());
	}

	/** A bag checked out elsewhere after it was scanned is listed in the conflict popup on Confirm. */
	@Test
	public void bagCheckedOutMeanwhileIsListedAsConflict() throws Exception {
		Activity bagItems = scanBagForVendor();

		CrossBorderEndpoints.records.checkouts.put("LX500000018SG", new JsonObject());
		bagItems.findViewById(R.id.buttonThirdPartyConfirm).performClick();
		Dialog popup = CrossBorderSteps.shownDialog();
		assertEquals(BAG, ((TextView) popup.findViewById(R.id.dynamicRowLL).findViewById(0).findViewById(R.id.item_noTV)).getText().toString());
	}

	/**
	 * The courier scans another vendor's item, presses Back on the loading pop-up and scans the next item while the
	 * first lookup runs; once the first is refused, scanning it again looks it up again instead of calling it a repeat.
	 */
	@Test
	public void refusedItemScannedDuringNextLookupCanBeScannedAgain() throws Exception {
		Activity bagItems = scanBagForVendor();
		EditText scanField = bagItems.findViewById(R.id.etScanBagItemNumberListViewHeader);
		scanField.setText("LX500000049SG\n");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ShadowDialog.getLatestDialog().onBackPressed();
		scanField.setText("LX500000035SG\n");
		String notFound = EzyTrakUtils.getErrorMessage(5025005);
		assertEquals(notFound, CrossBorderSteps.shownAlertMessage());
		Host.settle(1000);
		CrossBorderSteps.pressAlertOk();

		scanField.setText("LX500000049SG\n");
		assertEquals(notFound, CrossBorderSteps.shownAlertMessage());
	}

	/** Picks the vendor type and agent and enters the bag, as the courier does; the bag's item screen that opens. */
	private static Activity scanBagForVendor() throws Exception {
		ShadowBuild.setModel("CN51");
		Activity selector = CrossBorderSteps.open("Outbound", "Third Party Checkout");
		Spinner types = selector.findViewById(R.id.spinner_vendor_selector);
		assertTrue(Host.settleUntil(() -> types.getCount() > 1, 5000));
		for (int i = 1; i < types.getCount(); i++) {
			if ("VT0001".equals(((MasterVendorType) types.getItemAtPosition(i)).getVendorTypeCode())) {
				types.setSelection(i);
			}
		}
		selector.findViewById(R.id.buttonVendorSelectorNext).performClick();
		Activity addBag = Host.follow(5000);
		assertTrue(addBag instanceof ThirdPartyAddBagActivity);
		((Spinner) addBag.findViewById(R.id.spinner_agent_selector)).setSelection(1);
		Host.settle(100);
		((EditText) addBag.findViewById(R.id.etAddBagItemNumber)).setText(BAG);

		Activity bagItems = Host.follow(10000);
		assertTrue(bagItems instanceof ThirdPartyScanBagItemActivity);
		return bagItems;
	}
}
