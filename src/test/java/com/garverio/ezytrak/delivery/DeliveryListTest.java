package com.garverio.ezytrak.delivery;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.delivery.activity.DeliveryActivity;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.host.Host;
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
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		assertEquals(5, list.getAdapter().getCount());
		StringBuilder names = new StringBuilder();
		for (int row = 0; row < 5; row++) {
			View view = list.getAdapter().getView(row, null, list);
			names.append(((TextView) view.findViewById(R.id.consigneeNameTV)).getText())
					.append(view.findViewById(R.id.priorityIV).getVisibility() == View.VISIBLE ? " (priority)" : "").append(';');
		}
		assertEquals("Arjun Pillai (priority);Koh Mei Ling;Koh Mei Ling;Tan Wei Jie;Lee Hwee Peng;", names.toString());
	}

	@Test
	public void anUnconfirmedDrsIsNotShown() throws Exception {
		DeliveryHost.login();
		DBHelper.getDBInstance().getWritableDatabase().execSQL("UPDATE Delivery SET Status = 'DBG' WHERE ItemNumber = ?",
				new Object[]{"EZ100000025SG"});
		DeliveryActivity delivery = DeliveryHost.startFromMenu(DeliveryActivity.class, "Delivery");
		Host.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		assertEquals(delivery.getString(R.string.drs_not_yet_confirmed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(((ListView) delivery.findViewById(R.id.lvDelivery)).getAdapter());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(200);
		assertTrue(delivery.isFinishing());
	}

	@Test
	public void popStationShowsFreeLockersBySize() throws Exception {
		DeliveryHost.login();
		PopStationActivity popStation = DeliveryHost.startFromMenu(PopStationActivity.class, "POP Station");
		LinearLayout rows = (LinearLayout) popStation.findViewById(R.id.lockerAvailabilityDataLL);
		Host.settleUntil(() -> rows.getChildCount() == 4, 10000);
		assertEquals("Small 2, Medium 2, Large 1, Extra Large 0, ", lockerCounts(rows));
		Spinner stations = (Spinner) popStation.findViewById(R.id.popStationSpinner);
		Host.settleUntil(() -> stations.getCount() == 3, 5000);
		stations.setSelection(2);
		Host.settleUntil(() -> lockerCounts(rows).startsWith("Small 0"), 10000);
		assertEquals("Small 0, Medium 1, Large 1, Extra Large 0, ", lockerCounts(rows));
	}

	private static String lockerCounts(LinearLayout rows) {
		StringBuilder counts = new StringBuilder();
		for (int row = 0; row < rows.getChildCount(); row++) {
			counts.append(((TextView) rows.getChildAt(row).findViewById(R.id.lockerTypeTV)).getText()).append(' ')
					.append(((TextView) rows.getChildAt(row).findViewById(R.id.lockerCountTV)).getText()).append(", ");
		}
		return counts.toString();
	}
}
