/*
 * Covers the supervisor allocation screen. A route is typed, the scanner opened from Scan receives
 * barcodes through Camera.scan, and they come back on Done. Submit checks them with the server: a
 * conflicting barcode is named in a pop-up, its row turns red, and Submit is refused until the row
 * is removed. The remaining item is then allocated to the route. A second test shows that a
 * successful allocation empties the list, so a repeated Submit only asks for a scan.
 */
package com.garverio.ezytrak.supervisorallocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garverio.ezytrak.allocation.AllocationSteps.alertWith;
import static com.garverio.ezytrak.allocation.AllocationSteps.openSupervisorScreen;
import static com.garverio.ezytrak.allocation.AllocationSteps.returnResult;
import static com.garverio.ezytrak.allocation.AllocationSteps.tapCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class SupervisorAllocationTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/**
	 * Builds a new row view from the adapter (null convertView) and returns its barcode TextView.
	 * Text and colour therefore come from the adapter's current data, not from a view on screen.
	 */
	private static TextView row(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.barcodeTV);
	}

	/** Enters the route and taps Scan; the scanner screen that opens. */
	private static Activity scannerForRoute(Activity allocation, String route) throws Exception {
		((AutoCompleteTextView) allocation.findViewById(R.id.routeACTV)).setText(route);
		allocation.findViewById(R.id.scan_button).performClick();
		// Gives the click 1000 to take effect, then follows to the scanner screen it started,
		// waiting up to 5000.
		Host.settle(1000);
		return Host.follow(5000);
	}

	/** Route and scans (ended by a tap on Done); a conflicting item turns red and blocks Submit until removed (the
	 *  pop-up closed by a tap on its OK, the one a person sees); then the rest is allocated. */
	@Test
	public void scannedItemsAreAllocatedToTheRouteOnceConflictsAreRemoved() throws Exception {
		Activity allocation = openSupervisorScreen("Supervisor Allocation");
		Activity scanner = scannerForRoute(allocation, "R10");
		// EZ100000523SG is the item later allocated to R10; EZ999000002SG is the one the server
		// reports as conflicting.
		Camera.getDefaultCamera(null).scan("EZ100000523SG");
		Host.settle(300);
		Camera.getDefaultCamera(null).scan("EZ999000002SG");
		Host.settle(300);
		// Done is tapped at its centre like a finger rather than clicked. returnResult then
		// delivers the scanner's result to the allocation screen.
		tapCentre(scanner.findViewById(R.id.done_btn_id));
		returnResult(scanner, allocation);
		ListView list = (ListView) allocation.findViewById(R.id.supervisorallocation_listview);
		assertEquals(2, list.getAdapter().getCount());

		allocation.findViewById(R.id.submitBtn).performClick();
		// The conflict pop-up is recognised by its popup_OkBtn, so some other latest dialog does
		// not satisfy the wait.
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.popup_OkBtn) != null, 10000));
		Dialog conflicts = ShadowDialog.getLatestDialog();
		assertEquals("EZ999000002SG", ((TextView) conflicts.findViewById(R.id.item_noTV)).getText().toString());
		tapCentre(conflicts.findViewById(R.id.popup_OkBtn));
		assertFalse("the OK under the tap left the pop-up open", conflicts.isShowing());
		// Row order is not assumed. The invalid index is 0 when the first row shows EZ999000002SG,
		// otherwise 1; there are exactly two rows, as asserted above.
		int invalid = "EZ999000002SG".equals(row(list, 0).getText().toString()) ? 0 : 1;
		assertEquals(Color.RED, row(list, invalid).getCurrentTextColor());
		allocation.findViewById(R.id.submitBtn).performClick();
		// With a red row still listed, Submit is refused with the take-action toast.
		assertEquals(allocation.getString(R.string.plz_take_action_to_proceed), ShadowToast.getTextOfLatestToast());

		list.getAdapter().getView(invalid, null, list).findViewById(R.id.removeBtn).performClick();
		// The removal only happens once the confirm alert's positive button is pressed.
		alertWith(allocation.getString(R.string.confirm_remove_msg)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(500);
		allocation.findViewById(R.id.submitBtn).performClick();
		alertWith(allocation.getString(R.string.supervisor_allocation_successful));
		// The toast is the allocated count followed by the resource text; with one item left it
		// starts with 1.
		assertEquals("1" + allocation.getString(R.string.tracking_number_allocated), ShadowToast.getTextOfLatestToast());
		// The server now lists EZ100000523SG's manifest under route R10.
		assertEquals("R10", Host.server().state.manifestOf("EZ100000523SG").routeId);
	}

	/** Once an allocation succeeds its rows are gone: a Submit for the route again asks for a scan and sends nothing. */
	@Test
	public void allocatedItemsAreNotSubmittedAgain() throws Exception {
		Activity allocation = openSupervisorScreen("Supervisor Allocation");
		Activity scanner = scannerForRoute(allocation, "R10");
		Camera.getDefaultCamera(null).scan("EZ100000523SG");
		Host.settle(300);
		tapCentre(scanner.findViewById(R.id.done_btn_id));
		returnResult(scanner, allocation);
		allocation.findViewById(R.id.submitBtn).performClick();
		// The success alert is dismissed before the route is typed again.
		alertWith(allocation.getString(R.string.supervisor_allocation_successful)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(500);

		((AutoCompleteTextView) allocation.findViewById(R.id.routeACTV)).setText("R10");
		// With the rows cleared by the success, Submit for R10 gives the scan-first toast rather
		// than a request.
		allocation.findViewById(R.id.submitBtn).performClick();
		Host.settle(2000);
		assertEquals(allocation.getString(R.string.plz_scan_before_procedding), ShadowToast.getTextOfLatestToast());
	}
}
