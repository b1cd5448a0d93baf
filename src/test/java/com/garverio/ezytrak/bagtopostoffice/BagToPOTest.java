/*
 * Robolectric tests that drive the Bag to Post Office outbound flows as the inbound user: creating
 * a dispatch, refusing an item for another post office, modifying a saved dispatch, switching post
 * office, and reprinting a closed dispatch's bag label. Each test reaches its screen through
 * InboundSteps.open and the menu tiles, then acts by scanning, picking spinner entries and
 * pressing alert buttons. Results are checked on the test server's dispatch JSON, where status "S"
 * follows a save and "C" follows a submit. Print results are checked on the text the paired
 * printer wrote to its file. The tests rely on dispatches seeded on the server, such as DSP10001
 * and DSP10002.
 */
package com.garverio.ezytrak.bagtopostoffice;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.InboundSteps;
import com.garverio.ezytrak.bagtopostoffice.activity.BagToPODetailesSubmitActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.home.activity.HomeChildSubMenuActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class BagToPOTest {

	/**
	 * Holds the paired printer's output file; JUnit gives each test a new folder, so one test's
	 * labels never show up in another's.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads the server's current JSON for the dispatch, so calling it after a step shows the state
	 * that step left behind.
	 */
	private static JsonObject dispatch(String dispatchNumber) {
		return InboundSteps.server().rmDispatches.get(dispatchNumber);
	}

	/** Prints all labels on the paired printer and returns what the printer received once it has printed that many. */
	private static String printAll(Activity print, File printer, int labels) throws Exception {
		// The caller passes whatever screen opened last; failing here means the flow did not reach
		// the receipt print screen.
		assertTrue(print instanceof ReceiptPrintActivity);
		((Spinner) print.findViewById(R.id.selectPrinterSP)).setSelection(1);
		Host.settle(300);
		print.findViewById(R.id.printAllBtn).performClick();
		// each label is followed by a blank one
		Host.settleUntil(() -> printer.isFile() && read(printer).split("\\^XA\\^MNN", -1).length > labels, 10000);
		return read(printer);
	}

	/**
	 * Turns IOException into an unchecked exception so read can be called inside the settleUntil
	 * lambda, which cannot throw checked exceptions.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Job 12: a dispatch is generated for the post office, two bags filled and saved, submitted, and their labels printed
	 * on the print screen, which opens over the Bag to Post Office menu.
	 */
	@Test
	public void dispatchIsCreatedSubmittedAndItsLabelsPrinted() throws Exception {
		// Pairs the printer before any screen opens; the returned file is where its printed labels
		// are written.
		File printer = InboundSteps.pairPrinter(folder.getRoot());
		Activity screen = InboundSteps.open("Outbound", "Bag to Post Office", "Create Dispatch");
		InboundSteps.select((Spinner) screen.findViewById(R.id.next_locationSP), "Orchard post office");
		// The create screen generates the dispatch number; it is kept to look up the server record
		// and to match the label text.
		String dispatchNumber = ((TextView) screen.findViewById(R.id.dispatch_numberET)).getText().toString();
		screen.findViewById(R.id.bag_to_po_next_Btn).performClick();
		Activity details = InboundSteps.follow();
		EditText number = (EditText) details.findViewById(R.id.trackingNoEt);
		// Two scans into the same field put two items into the first bag.
		InboundSteps.scan(number, "LX400000015SG");
		InboundSteps.scan(number, "LX400000029SG");
		details.findViewById(R.id.bag_to_po_save_Btn).performClick();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		// A confirmed save stores the dispatch on the server with status "S", not yet submitted.
		assertEquals("S", dispatch(dispatchNumber).get("DispatchStatus").getAsString());
		assertEquals(details.getString(R.string.do_you_want_to_continue_new_bag_or_submit_dispatch), InboundSteps.shownAlertMessage());
		// The negative button continues with a new bag, so the next scan goes into a second bag.
		InboundSteps.press(AlertDialog.BUTTON_NEGATIVE);
		InboundSteps.scan(number, "LX400000032SG");
		details.findViewById(R.id.bag_to_po_save_Btn).performClick();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		// The first press confirms the second save; the second press answers the
		// continue-or-submit alert with submit, which opens the submit screen.
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Activity submit = InboundSteps.follow();
		assertTrue(submit instanceof BagToPODetailesSubmitActivity);
		submit.findViewById(R.id.bag_to_po_submit_Btn).performClick();
		assertEquals(submit.getString(R.string.do_you_want_to_print_bag_labels), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		// the menu first, the screens above it closed; then the print screen on top of it
		Activity menu = InboundSteps.follow();
		assertTrue(menu instanceof HomeChildSubMenuActivity);
		// Choosing to print closes the create, details and submit screens, so back from the print
		// screen reaches the menu.
		assertTrue(screen.isFinishing() && details.isFinishing() && submit.isFinishing());
		Activity print = InboundSteps.follow();
		assertEquals("C", dispatch(dispatchNumber).get("DispatchStatus").getAsString());
		// The first bag holds exactly the first two items, in scan order; the third item went to
		// the second bag.
		assertEquals("[\"LX400000015SG\",\"LX400000029SG\"]",
				dispatch(dispatchNumber).getAsJsonArray("BagDetails").get(0).getAsJsonObject().get("ItemNumbers").toString());
		// Two bags, so two labels are awaited.
		String labels = printAll(print, printer, 2);
		assertTrue(labels, labels.contains("Dispatch No : " + dispatchNumber));
		// Every bag the server recorded must have its number on a label.
		for (com.google.gson.JsonElement bag : dispatch(dispatchNumber).getAsJsonArray("BagDetails")) {
			assertTrue(labels, labels.contains("Bag No : " + bag.getAsJsonObject().get("BagNumber").getAsString()));
		}
		// Leaving the print screen asks for confirmation; afterwards the same menu instance is
		// shown again.
		print.onBackPressed();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		assertSame(menu, InboundSteps.follow());
	}

	/** An item for another post office is refused when the bag is saved; it turns red. */
	@Test
	public void itemForAnotherPostOfficeIsRefusedOnSave() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Bag to Post Office", "Create Dispatch");
		InboundSteps.select((Spinner) screen.findViewById(R.id.next_locationSP), "Orchard post office");
		screen.findViewById(R.id.bag_to_po_next_Btn).performClick();
		Activity details = InboundSteps.follow();
		InboundSteps.scan((EditText) details.findViewById(R.id.trackingNoEt), "EM500000049SG");
		details.findViewById(R.id.bag_to_po_save_Btn).performClick();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		// The refusal appears in a custom dialog whose okBtn dismisses it, not in an AlertDialog.
		InboundSteps.shownDialog().findViewById(R.id.okBtn).performClick();
		Host.settle(300);
		ListView items = (ListView) details.findViewById(R.id.bag_to_po_tracking_noLV);
		// Position 1 is the scanned item's row; another row sits at position 0 before it.
		TextView row = (TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.trackingNumberTv);
		assertEquals("EM500000049SG", row.getText().toString());
		assertEquals(Color.RED, row.getCurrentTextColor());
		// back on the create screen, shown again: a fresh entry
		details.onBackPressed();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		assertSame(screen, InboundSteps.follow());
		// One assertion checks two things: "0 " means the location spinner is back at position 0
		// and the dispatch number field is empty.
		assertEquals("0 ", ((Spinner) screen.findViewById(R.id.next_locationSP)).getSelectedItemPosition() + " "
				+ ((TextView) screen.findViewById(R.id.dispatch_numberET)).getText());
	}

	/** Job 13: a saved dispatch is chosen by post office, an item added to its bag, saved and submitted without printing. */
	@Test
	public void savedDispatchIsModifiedAndSubmitted() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Bag to Post Office", "Modify Dispatch");
		// The three spinners cascade: the post office fills its dispatches, and the chosen
		// dispatch fills its bags.
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_next_locationSP), "Tampines post office");
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_dispatch_numberSP), "DSP10001");
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_bag_numberSP), "RMBSGPO0210001001");
		screen.findViewById(R.id.modify_next_Btn).performClick();
		Activity bag = InboundSteps.follow();
		InboundSteps.scan((EditText) bag.findViewById(R.id.trackingNoEt), "CP300000065SG");
		bag.findViewById(R.id.bag_to_po_modify_save_Btn).performClick();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(bag.getString(R.string.do_you_want_to_modify_another_bag_or_submit_dispatch), InboundSteps.shownAlertMessage());
		// Here the positive button submits the dispatch rather than opening another bag.
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Activity submit = InboundSteps.follow();
		submit.findViewById(R.id.bag_to_po_submit_Btn).performClick();
		// Declining to print leads straight to the menu instead of the print screen.
		InboundSteps.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(InboundSteps.follow() instanceof HomeChildSubMenuActivity);
		JsonObject saved = dispatch("DSP10001").getAsJsonArray("BagDetails").get(0).getAsJsonObject();
		assertEquals("C", dispatch("DSP10001").get("DispatchStatus").getAsString());
		// The bag keeps its existing item and gains the scanned one after it.
		assertEquals("[\"CP300000057SG\",\"CP300000065SG\"]", saved.get("ItemNumbers").toString());
	}

	/** A dispatch chosen for one post office is dropped when the post office changes to one with no saved dispatch. */
	@Test
	public void dispatchIsDroppedWhenThePostOfficeChanges() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Bag to Post Office", "Modify Dispatch");
		Spinner location = (Spinner) screen.findViewById(R.id.modify_next_locationSP);
		InboundSteps.select(location, "Tampines post office");
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_dispatch_numberSP), "DSP10001");
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_bag_numberSP), "RMBSGPO0210001001");
		// Orchard has no saved dispatch, so the switch shows an alert and clears the chosen
		// dispatch.
		InboundSteps.select(location, "Orchard post office");
		assertEquals(screen.getString(R.string.no_open_dispatch_available), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		screen.findViewById(R.id.modify_next_Btn).performClick();
		// No screen starts within a second, and the toast asks for a dispatch number, which shows
		// the earlier choice was dropped.
		assertNull(Host.nextStartedIntent(1000));
		assertEquals(screen.getString(R.string.select_dispatch_number), ShadowToast.getTextOfLatestToast());
	}

	/** Job 14: a closed dispatch is found by post office and dates, and the label of its bag is printed again. */
	@Test
	public void bagLabelOfAClosedDispatchIsReprinted() throws Exception {
		File printer = InboundSteps.pairPrinter(folder.getRoot());
		Activity screen = InboundSteps.open("Outbound", "Bag to Post Office", "Reprint Bag Label");
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_next_locationSP), "Tampines post office");
		// Each date picker is accepted with the date it shows, giving a search range for the
		// closed dispatch.
		screen.findViewById(R.id.status_date_FromTV).performClick();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		screen.findViewById(R.id.status_date_toTV).performClick();
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		screen.findViewById(R.id.search_button).performClick();
		Host.settle(1000);
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_dispatch_numberSP), "DSP10002");
		InboundSteps.select((Spinner) screen.findViewById(R.id.modify_bag_numberSP), "RMBSGPO021000200F");
		screen.findViewById(R.id.modify_next_Btn).performClick();
		Activity bag = InboundSteps.follow();
		bag.findViewById(R.id.bag_to_po_print_Btn).performClick();
		// One bag, so one label is awaited.
		String label = printAll(InboundSteps.follow(), printer, 1);
		assertTrue(label, label.contains("Bag No : RMBSGPO021000200F") && label.contains("Seal No : SL10002001"));
	}
}
