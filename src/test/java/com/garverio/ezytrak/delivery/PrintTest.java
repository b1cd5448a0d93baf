/*
 * Checks receipt and label printing to a paired Bluetooth printer with no hardware. Before each
 * test, the printer directory property points at a fresh temporary folder, and one named, bonded
 * device with the PRINTER address is set on an enabled default adapter. Each test picks that
 * printer at spinner position 1 and prints. It then reads back what was sent to the address from
 * BluetoothConnection.getOutputFile, polling because printing runs asynchronously. Tests start
 * either from a reset host or from a logged-in courier.
 */
package com.garverio.ezytrak.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.delivery.activity.DeliveryActivity;
import com.garverio.ezytrak.delivery.activity.DeliveryUnSuccessfulActivity;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.zebra.sdk.comm.BluetoothConnection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class PrintTest {

	/**
	 * The bonded device's address; it also keys the output file the tests read back.
	 */
	private static final String PRINTER = "00:22:58:01:02:03";
	/**
	 * The output after each printed receipt, as the expected strings show; waits use it as a
	 * marker that a receipt's output is complete.
	 */
	private static final String BLANK_LABEL = "^XA^MNN^LL50^CF0,50^AA^FD  ^FS^XZ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void pairPrinter() throws Exception {
		// Set before anything prints so output lands in this test's temporary folder; the rule
		// deletes the folder afterwards, so no output carries over between tests.
		System.setProperty("ezytrak.printer.dir", folder.getRoot().getPath());
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
		shadowOf(printer).setName("ZQ520 printer");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The adapter must be enabled and the device bonded for the print screen to offer it as a
		// printer.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
	}

	@Test
	public void printsAllReceiptsOnTheChosenPrinter() throws Exception {
		Host.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptPrintActivity.class);
		// The two receipts travel in the "bundle_data" extra as an ArrayList, a serializable list
		// the intent can carry.
		intent.putExtra("bundle_data", new ArrayList<>(Arrays.asList("^XA^FDfirst^FS^XZ", "^XA^FDsecond^FS^XZ")));
		ReceiptPrintActivity print = Host.start(ReceiptPrintActivity.class, intent);
		((Spinner) print.findViewById(R.id.selectPrinterSP)).setSelection(1);
		Host.settle(200);
		print.findViewById(R.id.printAllBtn).performClick();
		File printed = BluetoothConnection.getOutputFile(PRINTER);
		// Each receipt is followed by BLANK_LABEL in list order, so Print All sends the receipts
		// in order with a blank after each.
		String expected = "^XA^FDfirst^FS^XZ" + BLANK_LABEL + "^XA^FDsecond^FS^XZ" + BLANK_LABEL;
		// Polls on length rather than equality because the output grows while printing; once it is
		// long enough, the exact content is asserted.
		Host.settleUntil(() -> read(printed).length() >= expected.length(), 10000);
		assertEquals(expected, read(printed));
	}

	@Test
	public void reprintsTheCashReceiptOfADeliveredItemFromTheList() throws Exception {
		DeliveryHost.login();
		DeliveryHost.preferences().putToSharedPreferences("IsCNAPrint", true);
		// Gives the item local status 'DBC', which the test treats as delivered, so a long press
		// offers the reprint.
		DBHelper.getDBInstance().getWritableDatabase().execSQL("UPDATE Delivery SET Status = 'DBC' WHERE ItemNumber = ?",
				new Object[]{"EZ100000034SG"});
		DeliveryActivity delivery = DeliveryHost.startFromMenu(DeliveryActivity.class, "Delivery");
		ListView list = (ListView) delivery.findViewById(R.id.lvDelivery);
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		Host.settle(1000);
		// Calls the listener directly with position 0 and a null view instead of a touch gesture.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the reprint question opens the print screen, which Host.follow picks up next.
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ReceiptPrintActivity print = (ReceiptPrintActivity) Host.follow(5000);
		((Spinner) print.findViewById(R.id.selectPrinterSP)).setSelection(1);
		Host.settle(200);
		print.findViewById(R.id.printBtn).performClick();
		File printed = BluetoothConnection.getOutputFile(PRINTER);
		Host.settleUntil(() -> read(printed).endsWith(BLANK_LABEL), 10000);
		// Waiting for output that ends in BLANK_LABEL means the receipt is complete; the whole
		// output is the failure message, so a miss shows what printed.
		assertTrue(read(printed), read(printed).contains("EZ100000034SG") && read(printed).contains("25.50"));
	}

	/** Card left with label printing on: the CNA label and the next location's small label print, and the attempt is sent. */
	@Test
	public void cardLeftOnAnUnsuccessfulDeliveryPrintsItsCnaLabels() throws Exception {
		DeliveryHost.login();
		DeliveryHost.preferences().putToSharedPreferences("IsCNAPrint", true);
		DeliveryUnSuccessfulActivity unsuccessful = DeliveryFlowTest.unsuccessful("EZ100000025SG", "Card left, collect at CNA");
		DeliveryFlowTest.photograph(unsuccessful);
		unsuccessful.findViewById(R.id.submitBtn).performClick();
		Activity screen;
		// Follows each screen the submit opens, settling between them, until the print screen
		// appears or none opens within 10 s; a null ends the loop and fails the assert below.
		while ((screen = Host.follow(10000)) != null && !(screen instanceof ReceiptPrintActivity)) {
			Host.settle(300);
		}
		assertTrue("the labels go to the printer", screen instanceof ReceiptPrintActivity);
		((Spinner) screen.findViewById(R.id.selectPrinterSP)).setSelection(1);
		Host.settle(200);
		screen.findViewById(R.id.printAllBtn).performClick();
		File printed = BluetoothConnection.getOutputFile(PRINTER);
		// The last label ends with the next location followed by BLANK_LABEL, so this marks the
		// end of all labels.
		Host.settleUntil(() -> read(printed).contains("Orchard post office^FS^XZ" + BLANK_LABEL), 10000);
		String labels = read(printed);
		for (String line : new String[]{"Card left", "CNA No : EZ100000025SG", "Customer Name : Koh Mei Ling", "Unit No : #05-12",
				"Next Location : Orchard post office", "Collect at the post office"}) {
			assertTrue(line + " in " + labels, labels.contains(line));
		}
		// Runs the app's services until the item's local status is DBT; the server's LastAttempt
		// reason DBT01 then shows the attempt was sent.
		Host.runServicesUntil(() -> "DBT".equals(DeliveryFlowTest.status("EZ100000025SG")), 15000);
		assertEquals("DBT01", DeliveryHost.serverItem("EZ100000025SG").getAsJsonObject("LastAttempt").get("ReasonID").getAsString());
	}

	/**
	 * Returns "" while the file does not exist yet, so polling before the first write does not
	 * fail; IOException is wrapped unchecked so read can be called inside the wait lambdas.
	 */
	private static String read(File file) {
		try {
			return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
