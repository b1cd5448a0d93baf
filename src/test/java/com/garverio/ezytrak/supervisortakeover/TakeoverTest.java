package com.garverio.ezytrak.supervisortakeover;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.garverio.ezytrak.allocation.AllocationSteps.alertWith;
import static com.garverio.ezytrak.allocation.AllocationSteps.openSupervisorScreen;
import static com.garverio.ezytrak.allocation.AllocationSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class TakeoverTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** No reason picked is refused, an unknown route is told, and a scanned item moves to the route's DRS. */
	@Test
	public void scannedItemIsTakenOverToTheRoute() throws Exception {
		// Opens the takeover screen from the supervisor menu.
		Activity takeover = openSupervisorScreen("Takeover");
		takeover.findViewById(R.id.scanBtn).performClick();
		// Waits up to 5000 ms for the scanner screen that the Scan button asked the app to start.
		Activity scanner = Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ100001401SG");
		// Runs the main looper for 300 ms so that the scan is handled before Done is pressed.
		Host.settle(300);
		scanner.findViewById(R.id.done_btn_id).performClick();
		returnResult(scanner, takeover);
		AutoCompleteTextView route = (AutoCompleteTextView) takeover.findViewById(R.id.routeValueET);
		route.setText("R12");
		takeover.findViewById(R.id.submitBtn).performClick();
		// The reason spinner is still at position 0, so this submit is refused before any server
		// call.
		assertEquals(takeover.getString(R.string.select_takeover_reason), ShadowToast.getTextOfLatestToast());

		Spinner reasons = (Spinner) takeover.findViewById(R.id.spinnerForTakeoverReasons);
		// Position 1 is the first entry after position 0; the server later records it as TKO01.
		reasons.setSelection(1);
		route.setText("R99");
		takeover.findViewById(R.id.submitBtn).performClick();
		// R99 is meant to be a route unknown to the server; the alert is dismissed so that the
		// screen takes input again.
		alertWith(takeover.getString(R.string.takeover_failed_invalid_route)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The scan, route and reason are all set again before the submit that is meant to be
		// accepted.
		takeover.findViewById(R.id.scanBtn).performClick();
		scanner = Host.follow(5000);
		Camera.getDefaultCamera(null).scan("EZ100001401SG");
		Host.settle(300);
		scanner.findViewById(R.id.done_btn_id).performClick();
		returnResult(scanner, takeover);
		route.setText("R12");
		reasons.setSelection(1);
		takeover.findViewById(R.id.submitBtn).performClick();
		// The toast puts the count of submitted items, "1", before the message; the looper is
		// polled for up to 10000 ms while the request runs.
		assertTrue(Host.settleUntil(() -> ("1" + takeover.getString(R.string.tracking_number_submitted))
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("DRS0012", Host.server().state.manifestOf("EZ100001401SG").id);
		assertEquals("TKO01", Host.server().state.manifestOf("EZ100001401SG").item("EZ100001401SG").get("TakeoverReason").getAsString());
		assertNotNull(Host.server().state.notifications.get("C7006"));
	}
}
