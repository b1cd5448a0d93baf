package com.garverio.ezytrak.supervisoritemdeb;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.supervisorcashdeb.CashDebTest;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static com.garverio.ezytrak.allocation.AllocationSteps.openSupervisorScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class ItemDebTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** Opens Item DEB and queries courier C7001, whose cash DEB is done or not. */
	static Activity queryCourier(boolean cashDebCompleted) throws Exception {
		Host.server().state.manifests.get("DRS0007").cashDebCompleted = cashDebCompleted;
		Activity deb = openSupervisorScreen("Item DEB");
		((EditText) deb.findViewById(R.id.courierIdEt)).setText("C7001");
		deb.findViewById(R.id.queryBtn).performClick();
		Host.settle(2000);
		return deb;
	}

	static String value(Activity deb, int blockId, int row) {
		LinearLayout block = (LinearLayout) deb.findViewById(blockId);
		return ((TextView) block.getChildAt(row).findViewById(R.id.valueTv)).getText().toString();
	}

	/** Taps the row of the list screen and returns the details screen it opens. */
	static Activity openRow(Activity list, String number) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.lvDeliveryItems);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.itemNoTV)).getText().toString().equals(number)) {
				rows.performItemClick(null, i, i);
			}
		}
		Activity details = Host.follow(5000);
		Host.settle(1000);
		return details;
	}

	/** Picks the entry of the spinner as a person does. */
	static void pick(Activity screen, int spinnerId, String text) {
		screen.onUserInteraction();
		Spinner spinner = (Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i);
			}
		}
		Host.settle(300);
	}

	/** The counts of the courier's items and jobs; Submit is refused while the cash DEB is pending. */
	@Test
	public void reviewShowsTheCountsAndWaitsForTheCashDeb() throws Exception {
		Activity deb = queryCourier(false);
		assertEquals("4", value(deb, R.id.deliveryLl, 0));
		assertEquals("3", value(deb, R.id.deliveryLl, 1));
		assertEquals("1", value(deb, R.id.deliveryLl, 2));
		assertEquals("1", value(deb, R.id.pickupLl, 4));
		assertEquals("3", value(deb, R.id.pickupLl, 6));
		assertEquals("c7001@courier.test", EzyTrakSharedPreferences.getSharedPreferencesWrapper(deb).getValue("courier_Email_Id", null));

		deb.findViewById(R.id.btnSubmit).performClick();
		assertEquals(deb.getString(R.string.cash_deb_not_completed), ShadowToast.getTextOfLatestToast());
	}

	/** An unsuccessful delivery gets another reason, and with it that reason's status; back on the summary the counts stand. */
	@Test
	public void deliveryReasonIsCorrected() throws Exception {
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.deliveryLl).performClick();
		Activity items = Host.follow(5000);
		Activity details = openRow(items, "EZ100000724SG");
		pick(details, R.id.reasonSp, "Card left, collect at CNA");
		details.findViewById(R.id.updateBtn).performClick();
		assertTrue(Host.settleUntil(() -> details.getString(R.string.item_deb_delivery_update_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		State.Drs drs = Host.server().state.manifests.get("DRS0007");
		assertEquals("DBT", drs.item("EZ100000724SG").get("ItemStatus").getAsString());
		assertEquals("DBT01", drs.item("EZ100000724SG").get("ReasonCode").getAsString());

		((android.support.v7.app.AppCompatActivity) details).getSupportActionBar().getCustomView().findViewById(R.id.MainMenuTV).performClick();
		CashDebTest.backTo(items);
		((android.support.v7.app.AppCompatActivity) items).getSupportActionBar().getCustomView().findViewById(R.id.tvTitle).performClick();
		CashDebTest.backTo(deb);
		assertEquals("4 | 3 | 1 | 0 | 4 / 2 | 0 | 2 | 1 | 1 | 3 | 3", CashDebTest.block(deb, R.id.deliveryLl) + " / " + CashDebTest.block(deb, R.id.pickupLl));
	}

	/** The unsuccessful delivery's status also lists a return reason, first. */
	static void listReturnReasonFirst() {
		JsonObject unsuccessful = Host.server().state.masterData.getAsJsonArray("DEBDeliveryStatusReasonList").get(1).getAsJsonObject();
		JsonArray reasons = new JsonArray();
		reasons.add(JsonParser.parseString("{\"ReasonID\": \"RRR02\", \"StatusID\": \"RRR\", \"Description\": \"Return to sender\"}"));
		reasons.addAll(unsuccessful.getAsJsonArray("Reasons"));
		unsuccessful.add("Reasons", reasons);
	}

	/** Such a status shows an unsuccessful delivery its own reasons, with its reason picked, and the reason picked is the one sent. */
	@Test
	public void reasonsOfBothFamiliesSendThePickedReason() throws Exception {
		listReturnReasonFirst();
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.deliveryLl).performClick();
		Activity details = openRow(Host.follow(5000), "EZ100000724SG");
		assertEquals("Addressee not at home", ((Spinner) details.findViewById(R.id.reasonSp)).getSelectedItem().toString());
		pick(details, R.id.reasonSp, "Card left, collect at CNA");
		details.findViewById(R.id.updateBtn).performClick();
		assertTrue(Host.settleUntil(() -> details.getString(R.string.item_deb_delivery_update_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("DBT01", Host.server().state.manifests.get("DRS0007").item("EZ100000724SG").get("ReasonCode").getAsString());
	}

	/** A reason whose label starts with R but whose ID is no return reason is taken, with its status, and sent. */
	@Test
	public void reasonLabelledWithRIsSent() throws Exception {
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.deliveryLl).performClick();
		Activity details = openRow(Host.follow(5000), "EZ100000724SG");
		pick(details, R.id.reasonSp, "Retrieval request");
		details.findViewById(R.id.updateBtn).performClick();
		assertTrue(Host.settleUntil(() -> details.getString(R.string.item_deb_delivery_update_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("DBH08", Host.server().state.manifests.get("DRS0007").item("EZ100000724SG").get("ReasonCode").getAsString());
	}

	/** A return reason, listed last, that an unsuccessful delivery is offered on picking its status again is refused and takes no effect: Update finds nothing to send. */
	@Test
	public void refusedReasonIsNotSent() throws Exception {
		Host.server().state.masterData.getAsJsonArray("DEBDeliveryStatusReasonList").get(1).getAsJsonObject().getAsJsonArray("Reasons")
				.add(JsonParser.parseString("{\"ReasonID\": \"RRR02\", \"StatusID\": \"RRR\", \"Description\": \"Return to sender\"}"));
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.deliveryLl).performClick();
		Activity details = openRow(Host.follow(5000), "EZ100000724SG");
		pick(details, R.id.statusSp, "Successful Delivery");
		pick(details, R.id.statusSp, "Unsucessfull Delivery");
		pick(details, R.id.reasonSp, "Return to sender");
		details.findViewById(R.id.updateBtn).performClick();
		Host.settle(2000);
		assertEquals(details.getString(R.string.no_changes_to_update), ShadowToast.getTextOfLatestToast());
		assertEquals("DB", Host.server().state.manifests.get("DRS0007").item("EZ100000724SG").get("ItemStatus").getAsString());
	}

	/** An unsuccessful delivery with no stored reason shows the reasons of its status, though that status is not the last one listed. */
	@Test
	public void itemWithoutReasonShowsTheReasons() throws Exception {
		Host.server().state.manifests.get("DRS0007").item("EZ100000724SG").remove("ReasonCode");
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.deliveryLl).performClick();
		Activity details = openRow(Host.follow(5000), "EZ100000724SG");
		assertEquals(View.VISIBLE, details.findViewById(R.id.reasonSp).getVisibility());
	}

	/** A pickup job not picked up gets another reason. */
	@Test
	public void pickupReasonIsCorrected() throws Exception {
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.pickupLl).performClick();
		Activity details = openRow(Host.follow(5000), "PJ0702");
		pick(details, R.id.reasonSp, "Items not ready");
		details.findViewById(R.id.updateBtn).performClick();
		assertTrue(Host.settleUntil(() -> details.getString(R.string.item_deb_pickup_update_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("LPQ08", Host.server().state.pickups.get("PJ0702").get("ReasonCode").getAsString());
	}

	/** A rejected pickup job shows the reasons of its own status, with its reason picked. */
	@Test
	public void rejectedPickupShowsItsOwnReason() throws Exception {
		Host.server().state.pickups.get("PJ0702").addProperty("StatusCode", "LPR");
		Host.server().state.pickups.get("PJ0702").addProperty("ReasonCode", "LPR01");
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.pickupLl).performClick();
		Activity details = openRow(Host.follow(5000), "PJ0702");
		assertEquals("Outside my area", ((Spinner) details.findViewById(R.id.reasonSp)).getSelectedItem().toString());
	}

	/** With the cash DEB done and every item and job accounted for, Submit closes the courier's DRS. */
	@Test
	public void itemDebIsConfirmed() throws Exception {
		Activity deb = queryCourier(true);
		deb.findViewById(R.id.btnSubmit).performClick();
		assertTrue(Host.settleUntil(deb::isFinishing, 10000));
		assertEquals(deb.getString(R.string.item_deb_successful), ShadowToast.getTextOfLatestToast());
		assertEquals("CLOSED", Host.server().state.manifests.get("DRS0007").status);
	}
}
