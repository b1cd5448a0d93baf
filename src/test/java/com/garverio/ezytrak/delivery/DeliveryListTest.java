/*
 * Drives the courier's delivery list and the POP Station screen through Robolectric. Each test
 * logs courier C1001 in with DeliveryHost.login, opens a screen as the home menu does, and waits
 * with Host.settleUntil for data that loads asynchronously. Assertions read rows back from the
 * list adapter or the layout's child views, so they check what the courier sees. Server-side
 * changes go through DeliveryHost.serverItem and the notification steps, and local changes go
 * through SQL run directly on the app's database.
 */
package com.garverio.ezytrak.delivery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.delivery.activity.DeliveryActivity;
import com.garverio.ezytrak.delivery.activity.DeliveryDetailsActivity;
import com.garverio.ezytrak.eta.EtaSteps;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.popstation.activity.PopStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class DeliveryListTest {

	@Test
	public void listsTheCouriersItemsByConsignee() throws Exception {
		DeliveryHost.login();
		DeliveryActivity delivery = DeliveryHost.startFromMenu(DeliveryActivity.class, "Delivery");
		ListView list = (ListView) delivery.findViewById(R.id.lvDelivery);
		// The adapter is only set once the list data has loaded, so a non-null adapter is the
		// signal to wait for; asserting straight away would race the load.
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		assertEquals(5, list.getAdapter().getCount());
		StringBuilder names = new StringBuilder();
		// The bound of 5 matches the count asserted above; getView with a null convertView
		// inflates a fresh row each time, so rows are built whether or not they are on screen.
		for (int row = 0; row < 5; row++) {
			View view = list.getAdapter().getView(row, null, list);
			// Each row adds its consignee name, then " (priority)" only if the priority icon is
			// visible, then a ';'. The first row, for example, gives "Arjun Pillai (priority);",
			// so one assertEquals checks order and flags together.
			names.append(((TextView) view.findViewById(R.id.consigneeNameTV)).getText())
					.append(view.findViewById(R.id.priorityIV).getVisibility() == View.VISIBLE ? " (priority)" : "").append(';');
		}
		assertEquals("Arjun Pillai (priority);Koh Mei Ling;Koh Mei Ling;Tan Wei Jie;Lee Hwee Peng;", names.toString());
	}

	/** The operator changes an item's address (message 200): its row and details show it and still call the customer. */
	@Test
	public void anAddressChangeKeepsTheCustomersPhone() throws Exception {
		DeliveryHost.login();
		DeliveryActivity delivery = DeliveryHost.startFromMenu(DeliveryActivity.class, "Delivery");
		ListView list = (ListView) delivery.findViewById(R.id.lvDelivery);
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		// Only the server's copy of the item gets the new address; the row can show it afterwards
		// only if the app fetches the item again after handling message 200.
		DeliveryHost.serverItem("EZ100000017SG").addProperty("DeliveryAddress", "14 Orchard Road");
		NotificationSteps.queue("C1001", 200, "", "EZ100000017SG");
		NotificationSteps.pushQueued("C1001");
		// Running the service delivers the pushed message to the app, which then raises the alert
		// awaited below.
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		Host.follow(5000);
		NotificationSteps.shownAlert(5000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the alert lets the app apply the change and rebuild the list, so the adapter
		// is awaited again before reading rows.
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("EZ100000017SG", ((TextView) row.findViewById(R.id.itemNoTV)).getText().toString());
		// The new street is followed by the postcode already held for the item, so the change
		// replaces the street and keeps the rest of the address.
		assertEquals("14 Orchard Road 238826", ((TextView) row.findViewById(R.id.addressTV)).getText().toString());
		// Registers a handler for the call intent so the tap resolves and the started intent can
		// be inspected; 91234567 is the customer number the address change must keep.
		EtaSteps.installAppFor(new Intent(Intent.ACTION_CALL, Uri.parse("tel:91234567")));
		row.findViewById(R.id.phoneNoLayout).performClick();
		Intent call = Host.nextStartedIntent(2000);
		assertEquals(Intent.ACTION_CALL + " tel:91234567", call.getAction() + " " + call.getData());
		// Repeats the address and phone checks on the details screen, reached by scanning the
		// item.
		DeliveryDetailsActivity details = DeliveryFlowTest.scanToDetails("EZ100000017SG");
		assertTrue(DeliveryFlowTest.text(details, R.id.addressTv).startsWith("14 Orchard Road"));
		details.findViewById(R.id.phoneNoLayout).performClick();
		call = Host.nextStartedIntent(2000);
		assertEquals(Intent.ACTION_CALL + " tel:91234567", call.getAction() + " " + call.getData());
	}

	@Test
	public void anUnconfirmedDrsIsNotShown() throws Exception {
		DeliveryHost.login();
		// One item in local status 'DBG' is enough for the whole list to be refused: the
		// not-confirmed alert shows and the adapter stays null.
		DBHelper.getDBInstance().getWritableDatabase().execSQL("UPDATE Delivery SET Status = 'DBG' WHERE ItemNumber = ?",
				new Object[]{"EZ100000025SG"});
		DeliveryActivity delivery = DeliveryHost.startFromMenu(DeliveryActivity.class, "Delivery");
		Host.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		assertEquals(delivery.getString(R.string.drs_not_yet_confirmed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(((ListView) delivery.findViewById(R.id.lvDelivery)).getAdapter());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The short settle lets the finish requested by the OK button take effect before
		// isFinishing is checked.
		Host.settle(200);
		assertTrue(delivery.isFinishing());
	}

	@Test
	public void popStationShowsFreeLockersBySize() throws Exception {
		DeliveryHost.login();
		PopStationActivity popStation = DeliveryHost.startFromMenu(PopStationActivity.class, "POP Station");
		LinearLayout rows = (LinearLayout) popStation.findViewById(R.id.lockerAvailabilityDataLL);
		// Waits for four rows, one per locker size, before reading the first station's counts.
		Host.settleUntil(() -> rows.getChildCount() == 4, 10000);
		assertEquals("Small 2, Medium 2, Large 1, Extra Large 0, ", lockerCounts(rows));
		Spinner stations = (Spinner) popStation.findViewById(R.id.popStationSpinner);
		Host.settleUntil(() -> stations.getCount() == 3, 5000);
		// Position 2 is the last of the three stations. Waiting for the "Small 0" prefix tells the
		// refreshed rows apart from the first station's "Small 2".
		stations.setSelection(2);
		Host.settleUntil(() -> lockerCounts(rows).startsWith("Small 0"), 10000);
		assertEquals("Small 0, Medium 1, Large 1, Extra Large 0, ", lockerCounts(rows));
	}

	/**
	 * Joins each row as "type count, " and keeps the trailing separator, e.g. "Small 2, Medium 2,
	 * "; an empty layout gives "".
	 */
	private static String lockerCounts(LinearLayout rows) {
		StringBuilder counts = new StringBuilder();
		for (int row = 0; row < rows.getChildCount(); row++) {
			counts.append(((TextView) rows.getChildAt(row).findViewById(R.id.lockerTypeTV)).getText()).append(' ')
					.append(((TextView) rows.getChildAt(row).findViewById(R.id.lockerCountTV)).getText()).append(", ");
		}
		return counts.toString();
	}
}
