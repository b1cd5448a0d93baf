package com.garverio.ezytrak.dispatchtopo;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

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
public class DispatchToPOTest {

	@Test
	public void create() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Dispatch to Post Office", "Create Manifest");
		System.out.println("SCREEN " + Host.describe(screen));
		EditText number = (EditText) screen.findViewById(R.id.tracking_number_edit_text);
		InboundSteps.scan(number, "CP300000012SG");
		InboundSteps.scan(number, "SGSINASGORCHAPO10001001000101");
		System.out.println("SCREEN " + Host.describe(screen));
		Host.snapshot(screen, new File("/tmp/inb/dispatch-create.png"));
		screen.findViewById(R.id.submit_button).performClick();
		System.out.println("ALERT " + InboundSteps.shownAlertMessage());
		InboundSteps.press(AlertDialog.BUTTON_POSITIVE);
		Host.settle(2000);
		Activity pdf = Host.follow(5000);
		System.out.println("SCREEN " + (pdf == null ? null : Host.describe(pdf)) + " " + (pdf == null ? null : pdf.getIntent().getExtras()));
		System.out.println("SERVER " + InboundSteps.server().rmManifests);
	}

	@Test
	public void modify() throws Exception {
		Activity screen = InboundSteps.openOnCameraDevice("Outbound", "Dispatch to Post Office", "Modify Manifest");
		System.out.println("SCREEN " + Host.describe(screen));
		InboundSteps.select((Spinner) screen.findViewById(R.id.next_locationSP), "Tampines post office");
		Host.settle(1000);
		InboundSteps.select((Spinner) screen.findViewById(R.id.manifest_numberSP), "RM10001");
		Host.settle(1000);
		System.out.println("SCREEN " + Host.describe(screen));
		screen.findViewById(R.id.scan_tracking_numberButton).performClick();
		Activity camera = InboundSteps.follow();
		Host.settle(500);
		com.belritra.datacapture.core.source.Camera.getDefaultCamera(null).scan("LX400000046SG");
		Host.settle(500);
		camera.findViewById(R.id.doneButton).performClick();
		System.out.println("RESULT " + org.robolectric.Shadows.shadowOf(camera).getResultIntent().getSerializableExtra("ScannedItemsList"));
		InboundSteps.returnResult(screen, camera);
		System.out.println("SCREEN " + Host.describe(screen));
		Host.snapshot(screen, new File("/tmp/inb/dispatch-modify.png"));
		screen.findViewById(R.id.submit_button).performClick();
		System.out.println("ALERT " + InboundSteps.shownAlertMessage());
		System.out.println("SERVER " + InboundSteps.server().rmManifests);
	}

	@Test
	public void print() throws Exception {
		Activity screen = InboundSteps.open("Outbound", "Dispatch to Post Office", "Print Manifest");
		System.out.println("SCREEN " + Host.describe(screen));
		Host.snapshot(screen, new File("/tmp/inb/dispatch-print.png"));
	}
}
