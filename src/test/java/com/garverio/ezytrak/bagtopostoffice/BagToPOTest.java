package com.garverio.ezytrak.bagtopostoffice;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.InboundSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BagToPOTest {

	@Test
	public void create() throws Exception {
		File printer = InboundSteps.pairPrinter(new File("/tmp/inb/printers"));
		Activity screen = InboundSteps.open("Outbound", "Bag to Post Office", "Create Dispatch");
		System.out.println("SCREEN " + Host.describe(screen));
		InboundSteps.select((Spinner) screen.findViewById(R.id.next_locationSP), "Orchard post office");
		Host.settle(1000);
		System.out.println("SCREEN " + Host.describe(screen));
		screen.findViewById(R.id.bag_to_po_next_Btn).performClick();
		Activity details = InboundSteps.follow();
		System.out.println("SCREEN " + Host.describe(details));
		EditText number = (EditText) details.findViewById(R.id.trackingNoEt);
		InboundSteps.scan(number, "LX400000015SG");
		InboundSteps.scan(number, "LX400000029SG");
		System.out.println("SCREEN " + Host.describe(details));
		Host.snapshot(details, new File("/tmp/inb/bagtopo-details.png"));
		details.findViewById(R.id.bag_to_po_save_Btn).performClick();
		System.out.println("ALERT " + InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		System.out.println("ALERT " + InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Activity submit = InboundSteps.follow();
		System.out.println("SCREEN " + Host.describe(submit));
		Host.snapshot(submit, new File("/tmp/inb/bagtopo-submit.png"));
		submit.findViewById(R.id.bag_to_po_submit_Btn).performClick();
		System.out.println("ALERT " + InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Host.settle(500);
		Activity next = InboundSteps.follow();
		System.out.println("SCREEN " + Host.describe(next));
		Activity print = InboundSteps.follow();
		System.out.println("SCREEN " + Host.describe(print));
		Activity home = next instanceof com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity ? print : next;
		print = next instanceof com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity ? next : print;
		((Spinner) print.findViewById(R.id.selectPrinterSP)).setSelection(1);
		Host.settle(300);
		print.findViewById(R.id.printAllBtn).performClick();
		Host.settle(3000);
		System.out.println("PRINTED " + new String(java.nio.file.Files.readAllBytes(printer.toPath())));
		System.out.println("SERVER " + InboundSteps.server().rmDispatches);
	}
}
