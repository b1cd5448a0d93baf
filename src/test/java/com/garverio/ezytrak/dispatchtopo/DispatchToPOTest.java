/*
 * Walks the Dispatch to Post Office menus (create, modify and print manifest) through
 * InboundSteps, by default on a device with a scanner, or on a camera device through
 * openOnCameraDevice. Results are checked against the manifest the server keeps in rmManifests:
 * status code, next location, and item and bag lists. Codes reach a screen in one of three ways.
 * InboundSteps.scan types them into the tracking-number field; the manual entry dialog keys them
 * in; or BarcodeScanActivity reads them from the camera, and InboundSteps.returnResult hands its
 * result back to the waiting screen.
 */
package com.garverio.ezytrak.dispatchtopo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.InboundSteps;
import com.garverio.ezytrak.common.pdfviewer.PDFViewerActivity;
import com.garverio.ezytrak.dispatchtopo.activity.DispatchToPOPrintManifestActivity;
import com.garverio.ezytrak.dispatchtopo.barcodescanner.BarcodeScanActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class DispatchToPOTest {

	/**
	 * The server's record for the manifest number.
	 */
	private static JsonObject manifest(String manifestNumber) {
		return InboundSteps.server().rmManifests.get(manifestNumber);
	}

	/** Job 9: the first item opens a manifest for its post office; on submit the report PDF is downloaded and shown. */
	@Test
	public void manifestIsCreatedAndItsReportShown() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Dispatch to Post Office", "Create Manifest");
		EditText number = (EditText) screen.findViewById(R.id.tracking_number_edit_text);
		// Scanning the first item makes a manifest for its post office.
		InboundSteps.scan(number, "CP300000012SG");
		// This second code ends up in BagNumbers, so the same field takes bags as well as items.
		InboundSteps.scan(number, "SGSINASGORCHAPO10001001000101");
		// The manifest number is only known once the first item has created the manifest, so it is
		// read back from the screen.
		String manifestNumber = ((TextView) screen.findViewById(R.id.manifest_number_valueTV)).getText().toString();
		assertEquals("SGPO01", manifest(manifestNumber).get("NextLocation").getAsString());
		screen.findViewById(R.id.submit_button).performClick();
		assertEquals(screen.getString(R.string.dispatch_to_po_successful), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Activity report = InboundSteps.follow();
		assertTrue(report instanceof PDFViewerActivity);
		// The viewer gets the downloaded report's file path in the "path" extra.
		byte[] pdf = Files.readAllBytes(new File(report.getIntent().getStringExtra("path")).toPath());
		// Decoding as ISO-8859-1 maps each byte to one character, so binary PDF content cannot
		// break the "%PDF" header and item text checks.
		assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF") && new String(pdf, "ISO-8859-1").contains("Item CP300000012SG"));
		// "C" after a successful submit, against "O" for the manifest that stays open in the
		// refused case.
		assertEquals("C", manifest(manifestNumber).get("StatusCode").getAsString());
		assertEquals("[\"SGSINASGORCHAPO10001001000101\"]", manifest(manifestNumber).get("BagNumbers").toString());
	}

	/** An item for another post office is refused by the server; the manifest stays open. */
	@Test
	public void itemForAnotherPostOfficeIsRefused() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Dispatch to Post Office", "Create Manifest");
		EditText number = (EditText) screen.findViewById(R.id.tracking_number_edit_text);
		InboundSteps.scan(number, "CP300000026SG");
		// This item belongs to another post office; it is accepted on scan, and the refusal only
		// comes back on submit, in the item issue dialog.
		InboundSteps.scan(number, "EM500000035SG");
		String manifestNumber = ((TextView) screen.findViewById(R.id.manifest_number_valueTV)).getText().toString();
		screen.findViewById(R.id.submit_button).performClick();
		TextView reason = (TextView) InboundSteps.shownDialog().findViewById(R.id.item_issue_valueTV);
		assertEquals(screen.getString(R.string.response_item_not_belong_to_dispatch_location), reason.getText().toString());
		assertEquals("O", manifest(manifestNumber).get("StatusCode").getAsString());
	}

	/** Job 10: an open manifest is chosen by post office, an item is added with the camera and the manifest submitted. */
	@Test
	public void openManifestIsModified() throws Exception {
		Activity screen = InboundSteps.openOnCameraDevice("Outbound", "Dispatch to Post Office", "Modify Manifest");
		InboundSteps.select((Spinner) screen.findViewById(R.id.next_locationSP), "Tampines post office");
		InboundSteps.select((Spinner) screen.findViewById(R.id.manifest_numberSP), "RM10001");
		// The chosen manifest already holds one item, CP300000043SG, as the final item list shows.
		assertEquals("1", ((TextView) screen.findViewById(R.id.item_scanned_countTV)).getText().toString());
		screen.findViewById(R.id.scan_tracking_numberButton).performClick();
		Activity camera = InboundSteps.follow();
		// The camera from getDefaultCamera reads the code; the settle lets it reach the scan
		// screen before Done is pressed.
		Camera.getDefaultCamera(null).scan("LX400000046SG");
		Host.settle(500);
		camera.findViewById(R.id.doneButton).performClick();
		InboundSteps.returnResult(screen, camera);
		screen.findViewById(R.id.submit_button).performClick();
		assertEquals(screen.getString(R.string.dispatch_to_po_successful), InboundSteps.shownAlertMessage());
		// The existing item stays first and the camera scan is added after it.
		assertEquals("[\"CP300000043SG\",\"LX400000046SG\"]", manifest("RM10001").get("ItemNumbers").toString());
		assertEquals("C", manifest("RM10001").get("StatusCode").getAsString());
	}

	/** Job 10 on a device with a scanner: a code typed by the scanner and one keyed in the manual entry dialog are added. */
	@Test
	public void scannerAndManualEntriesAreAddedToOpenManifest() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Dispatch to Post Office", "Modify Manifest");
		InboundSteps.select((Spinner) screen.findViewById(R.id.next_locationSP), "Tampines post office");
		InboundSteps.select((Spinner) screen.findViewById(R.id.manifest_numberSP), "RM10001");
		InboundSteps.scan((EditText) screen.findViewById(R.id.tracking_number_edit_text), "LX400000046SG");
		screen.findViewById(R.id.edit_tracking_numberButton).performClick();
		((EditText) InboundSteps.shownDialog().findViewById(R.id.editTextDialogUserInput)).setText("EM500000049SG");
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		// 3 is the existing item plus the scanned code plus the keyed code, in the order the item
		// list shows.
		assertEquals("3", ((TextView) screen.findViewById(R.id.item_scanned_countTV)).getText().toString());
		screen.findViewById(R.id.submit_button).performClick();
		assertEquals(screen.getString(R.string.dispatch_to_po_successful), InboundSteps.shownAlertMessage());
		assertEquals("[\"CP300000043SG\",\"LX400000046SG\",\"EM500000049SG\"]", manifest("RM10001").get("ItemNumbers").toString());
	}

	/** Job 11: the print screen is reached from its menu; it is unfinished (no request is made) and only closes. */
	@Test
	public void printScreenOpensAndCloses() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Dispatch to Post Office", "Print Manifest");
		assertTrue(screen instanceof DispatchToPOPrintManifestActivity);
		screen.findViewById(R.id.cancel_button).performClick();
		// Cancel asks for confirmation first, and only the positive answer closes the screen.
		assertEquals(screen.getString(R.string.cancel_confirm_message), InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	/** Job 11: codes that the scanner hands back to the print screen go into its list and counts; closed manifests are asked for. */
	@Test
	public void printScreenTakesScannedCodesAndAsksForManifests() throws Exception {
		Activity screen = InboundSteps.openOnCameraDevice("Outbound", "Dispatch to Post Office", "Print Manifest");
		// as the screen's scan case asks the scanner, under its request code ADD_ITEM_BAG (3)
		screen.startActivityForResult(new Intent(screen, BarcodeScanActivity.class).putExtra("is_tracking_no", true), 3);
		Activity camera = InboundSteps.follow();
		Camera.getDefaultCamera(null).scan("LX400000046SG");
		Host.settle(500);
		camera.findViewById(R.id.doneButton).performClick();
		InboundSteps.returnResult(screen, camera);
		assertEquals("1", ((TextView) screen.findViewById(R.id.item_scanned_countTV)).getText().toString());
		// The bag count stays 0, so the returned code is counted as an item.
		assertEquals("0", ((TextView) screen.findViewById(R.id.bag_scanned_countTV)).getText().toString());
		((DispatchToPOPrintManifestActivity) screen).getManifestNumbers();
		Host.settle(1000);
	}

	/** The scanner outside tracking-number mode, in single-scan mode: a code keyed in by hand is returned at once. */
	@Test
	public void scannerReturnsManualEntryOutsideTrackingMode() throws Exception {
		Activity screen = InboundSteps.openOnCameraDevice("Outbound", "Dispatch to Post Office", "Print Manifest");
		// With no is_tracking_no extra and multi-scan off, the scanner works outside
		// tracking-number mode.
		screen.startActivityForResult(new Intent(screen, BarcodeScanActivity.class).putExtra("intent_multi_scan", false), 3);
		Activity camera = InboundSteps.follow();
		camera.findViewById(R.id.enter_manual_btn).performClick();
		((EditText) InboundSteps.shownDialog().findViewById(R.id.editTextDialogUserInput)).setText("PO12345");
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		// No Done press is needed: the keyed code is returned at once, and the screen counts it as
		// one item.
		InboundSteps.returnResult(screen, camera);
		assertEquals("1", ((TextView) screen.findViewById(R.id.item_scanned_countTV)).getText().toString());
	}
}
