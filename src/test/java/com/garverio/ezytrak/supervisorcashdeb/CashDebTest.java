/*
 * Tests the supervisor Cash DEB screens for courier C7001 against the fake server's state.
 * queryCourier opens the screen and runs the query. value and block read the valueTv of the rows
 * inside a summary LinearLayout. openRow taps a list row by its number and returns the details
 * screen; backTo expects an earlier activity instance to come back. The tests check the totals and
 * the refusal while short, correct a delivery's collected COD and a pickup's payment mode, and
 * confirm the DEB at the server. block and backTo are public because ItemDebTest in another
 * package calls them.
 */
package com.garverio.ezytrak.supervisorcashdeb;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static com.garverio.ezytrak.allocation.AllocationSteps.openSupervisorScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class CashDebTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** Opens Cash DEB and queries courier C7001 (a delivered DRS, one item short of its COD, paid pickups). */
	static Activity queryCourier() throws Exception {
		// The query result fills the summary blocks only after the 2000 settle, so values are read
		// after it returns.
		Activity deb = openSupervisorScreen("Cash DEB");
		((EditText) deb.findViewById(R.id.courierIdEt)).setText("C7001");
		deb.findViewById(R.id.queryBtn).performClick();
		Host.settle(2000);
		return deb;
	}

	static String value(Activity deb, int blockId, int row) {
		LinearLayout block = (LinearLayout) deb.findViewById(blockId);
		// row is a child index within the block, starting at 0; getChildAt returns null past the
		// last child, which ends in a NullPointerException here.
		return ((TextView) block.getChildAt(row).findViewById(R.id.valueTv)).getText().toString();
	}

	/** Every row of the summary block, as shown. */
	public static String block(Activity deb, int blockId) {
		LinearLayout block = (LinearLayout) deb.findViewById(blockId);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < block.getChildCount(); i++) {
			// Rows are joined with " | " and nothing before the first. Five rows give, for
			// example, "2 | $75.50 | $75.50 | $0.00 | 0".
			rows.append(i == 0 ? "" : " | ").append(((TextView) block.getChildAt(i).findViewById(R.id.valueTv)).getText());
		}
		return rows.toString();
	}

	/** Taps the list row whose text starts with the number and returns the details screen it opens. */
	static Activity openRow(Activity list, String number) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.lvDeliveryItems);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// The whole tvItemNo text must equal the number. The loop does not stop at a match, so
			// each matching row gets clicked.
			if (((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tvItemNo)).getText().toString().equals(number)) {
				// The position doubles as the row id, and no view is passed.
				rows.performItemClick(null, i, i);
			}
		}
		// The details screen is the activity the click started; the extra 1000 lets it load its
		// data before use.
		Activity details = Host.follow(5000);
		Host.settle(1000);
		return details;
	}

	/** The screen asked for the earlier screen again: it gets the intent in onNewIntent (singleTop). */
	public static void backTo(Activity earlier) throws Exception {
		// assertSame requires the very same instance to be the one followed to, not a new copy of
		// the screen.
		assertSame(earlier, Host.follow(5000));
		Host.settle(1500);
	}

	/** The courier's totals: items, COD collectible and collected, discrepancy; Submit is refused while short. */
	@Test
	public void reviewShowsTheTotalsAndRefusesASubmitWhileShort() throws Exception {
		Activity deb = queryCourier();
		// The delivery block reads 2 items, $75.50 collectible and $70.00 collected. The
		// discrepancy is 70.00 − 75.50 = −5.50, and 1 item is short.
		assertEquals("2", value(deb, R.id.deliveryLl, 0));
		assertEquals("$75.50", value(deb, R.id.deliveryLl, 1));
		assertEquals("$70.00", value(deb, R.id.deliveryLl, 2));
		assertEquals("$-5.50", value(deb, R.id.deliveryLl, 3));
		assertEquals("1", value(deb, R.id.deliveryLl, 4));
		// The pickup block shows 3 jobs and $28.00 in its third row.
		assertEquals("3", value(deb, R.id.pickupLl, 0));
		assertEquals("$28.00", value(deb, R.id.pickupLl, 2));

		deb.findViewById(R.id.btnSubmit).performClick();
		// A negative discrepancy blocks Submit with this toast.
		assertEquals(deb.getString(R.string.discrepancy_shouldnt_be_negative), ShadowToast.getTextOfLatestToast());
		// The query leaves the courier's DRS0007 stored as drs_id in preferences.
		assertEquals("DRS0007", com.garverio.ezytrak.util.EzyTrakSharedPreferences.getSharedPreferencesWrapper(deb).getValue("drs_id", ""));
	}

	/** The short item's collected amount is corrected; back on the summary no item is short any more. */
	@Test
	public void deliveryItemIsCorrected() throws Exception {
		Activity deb = queryCourier();
		// Tapping the delivery block opens the list of its items.
		deb.findViewById(R.id.deliveryLl).performClick();
		Activity items = Host.follow(5000);
		Activity details = openRow(items, "EZ100000715SG");
		((EditText) details.findViewById(R.id.totalAmtCollectedEt)).setText("45.50");
		details.findViewById(R.id.updateBtn).performClick();
		assertTrue(Host.settleUntil(() -> details.getString(R.string.deb_cash_delivery_success_msg)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The server now holds 45.50 for the short item, which closes the 5.50 gap seen in the
		// summary.
		assertEquals("45.50", Host.server().state.manifests.get("DRS0007").item("EZ100000715SG").get("CODCollected").getAsString());

		((android.support.v7.app.AppCompatActivity) details).getSupportActionBar().getCustomView().findViewById(R.id.customTitle).performClick();
		// Tapping the action bar's custom title must bring back the same list instance; the title
		// tap on the list does the same for the summary.
		backTo(items);
		((android.support.v7.app.AppCompatActivity) items).getSupportActionBar().getCustomView().findViewById(R.id.title_tv).performClick();
		backTo(deb);
		// Collected now equals collectible for deliveries, so the discrepancy is $0.00 and 0 items
		// are short. Pickups read $28.00 on both sides.
		assertEquals("2 | $75.50 | $75.50 | $0.00 | 0", block(deb, R.id.deliveryLl));
		assertEquals("3 | $28.00 | $28.00 | $0.00 | 0", block(deb, R.id.pickupLl));
	}

	/** A pickup job's payment mode becomes NETS with its transaction reference. */
	@Test
	public void pickupJobIsCorrected() throws Exception {
		Activity deb = queryCourier();
		deb.findViewById(R.id.pickupLl).performClick();
		Activity jobs = Host.follow(5000);
		Activity details = openRow(jobs, "PJ0701");
		Spinner modes = (Spinner) details.findViewById(R.id.modeOfPaymentSp);
		// NETS is picked by its label; the server stores the mode as a code.
		for (int i = 0; i < modes.getCount(); i++) {
			if ("NETS".equals(modes.getItemAtPosition(i).toString())) {
				modes.setSelection(i);
			}
		}
		Host.settle(300);
		((EditText) details.findViewById(R.id.tranxRefNoEd)).setText("TX1001");
		details.findViewById(R.id.updateBtn).performClick();
		assertTrue(Host.settleUntil(() -> details.getString(R.string.cash_deb_pickup_update_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		JsonObject job = Host.server().state.pickups.get("PJ0701");
		// The spinner label NETS arrives at the server as the code NET.
		assertEquals("NET", job.get("CODPaymentMode").getAsString());
		assertEquals("TX1001", job.get("CODTransactionReferenceNo").getAsString());
	}

	/** With every amount collected, Submit confirms the cash DEB at the server and closes the screen. */
	@Test
	public void cashDebIsConfirmed() throws Exception {
		// The DRS object is held so the test can change it before the query and read its flag
		// afterwards.
		State.Drs drs = Host.server().state.manifests.get("DRS0007");
		// Setting CODCollected to 45.50 on the server removes the shortfall before the query, so
		// Submit is accepted.
		drs.item("EZ100000715SG").addProperty("CODCollected", "45.50");
		Activity deb = queryCourier();
		deb.findViewById(R.id.btnSubmit).performClick();
		// A successful Submit ends with the screen finishing, polled for up to 10000.
		assertTrue(Host.settleUntil(deb::isFinishing, 10000));
		assertEquals(deb.getString(R.string.cash_deb_successful), ShadowToast.getTextOfLatestToast());
		// After the confirm, both the DRS and pickup PJ0701 carry the cash DEB completed flag.
		assertTrue(drs.cashDebCompleted);
		assertTrue(Host.server().state.pickups.get("PJ0701").get("CashDEBCompleted").getAsBoolean());
	}
}
