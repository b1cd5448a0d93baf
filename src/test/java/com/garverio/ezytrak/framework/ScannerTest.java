/*
 * Checks which scanner screen the Takeover supervisor screen opens, and which codes that screen
 * returns. While no scanner is connected Scan opens the camera, and while a device named as a
 * scanner is connected it opens the Bluetooth screen. connect sends the ACL connect and disconnect
 * broadcasts the app listens for. Codes returned by earlier scans are handed to the next scanner
 * as its existing list.
 */
package com.garverio.ezytrak.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.bluetoothscanner.BarcodeBluetoothScanner;
import com.garverio.ezytrak.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.garverio.ezytrak.allocation.AllocationSteps.alertWith;
import static com.garverio.ezytrak.allocation.AllocationSteps.openSupervisorScreen;
import static com.garverio.ezytrak.allocation.AllocationSteps.returnResult;
import static com.garverio.ezytrak.allocation.AllocationSteps.tapCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class ScannerTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	private static void connect(Activity screen, BluetoothDevice device, boolean connected) {
		// Sends the connect or disconnect event with the device attached; settle lets the app's
		// receiver handle it before the next step.
		screen.sendBroadcast(new Intent(connected ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		Host.settle(100);
	}

	/** The camera refuses a code that is no tracking number; a CS3070 scanner, while connected, takes the camera's place.
	 *  Each is ended by a tap on its Done, which lies inside the 320x470 dp window. */
	@Test
	public void cameraAndBluetoothScannerReturnTheirCodes() throws Exception {
		Activity takeover = openSupervisorScreen("Takeover");
		takeover.findViewById(R.id.scanBtn).performClick();
		Activity camera = Host.follow(5000);
		assertTrue(camera instanceof BarcodeScannerActivity);
		// DATA is not a tracking number, so the camera screen raises invalid_barcode and the alert
		// is dismissed before the next scan.
		Camera.getDefaultCamera(null).scan("DATA");
		alertWith(camera.getString(R.string.invalid_barcode)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		Camera.getDefaultCamera(null).scan("EZ100001401SG");
		Host.settle(300);
		tapCentre(camera.findViewById(R.id.done_btn_id));
		// Only the valid code appears in the scan_Success result list.
		assertEquals("[EZ100001401SG]", shadowOf(camera).getResultIntent().getStringArrayListExtra("scan_Success").toString());
		// Hands the scanner's result back to the takeover screen, which keeps the code; the
		// existing list checked at the end shows this.
		returnResult(camera, takeover);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is enabled and the device is named as a scanner before its link comes up.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice scanner = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(scanner).setName("CS3070 scanner");
		connect(takeover, scanner, true);
		takeover.findViewById(R.id.scanBtn).performClick();
		Activity wedge = Host.follow(5000);
		assertTrue(wedge instanceof BarcodeBluetoothScanner);
		EditText field = wedge.findViewById(R.id.item_edittext);
		// The trailing newline ends the entry as a scanner's Enter key would; the camera already
		// returned this code, so the screen alerts barcode_repeat.
		field.setText("EZ100001401SG\n");
		alertWith(wedge.getString(R.string.barcode_repeat)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		field.setText("EZ100001402SG\n");
		tapCentre(wedge.findViewById(R.id.btnDone));
		// Only the new code is returned, the repeated one having been refused.
		assertEquals("[EZ100001402SG]", shadowOf(wedge).getResultIntent().getStringArrayListExtra("scan_Success").toString());
		returnResult(wedge, takeover);

		// Once the scanner disconnects, Scan opens the camera again and passes both codes returned
		// so far as the existing list.
		connect(takeover, scanner, false);
		takeover.findViewById(R.id.scanBtn).performClick();
		Intent next = Host.nextStartedIntent(5000);
		assertEquals(BarcodeScannerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("[EZ100001401SG, EZ100001402SG]", next.getSerializableExtra("intent_existing_barcode_list").toString());
	}

	/** A paired headset that drops its link leaves the connected CS3070 scanner in use. */
	@Test
	public void anotherDeviceDisconnectingKeepsTheScannerInUse() throws Exception {
		Activity takeover = openSupervisorScreen("Takeover");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(headset).setName("Headset");
		BluetoothDevice scanner = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(scanner).setName("CS3070 scanner");
		connect(takeover, headset, true);
		connect(takeover, scanner, true);
		// The headset drops its link after the scanner connected; the Bluetooth screen must still
		// open, so another device's disconnect must not clear the scanner.
		connect(takeover, headset, false);
		takeover.findViewById(R.id.scanBtn).performClick();
		assertTrue(Host.follow(5000) instanceof BarcodeBluetoothScanner);
	}
}
