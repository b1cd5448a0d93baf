/*
 * Robolectric tests of two shared screens, the signature-and-rating screen and the PDF report
 * viewer, driven through real view clicks and judged by what each activity returns or starts. The
 * signature tests log in as a courier first, because the screen's header and the folder it saves
 * into follow that account. The draw helper feeds one synthetic stroke into the signature pad so
 * the screen has something to save. Asynchronous work such as saving files and closing dialogs is
 * awaited with Host.settleUntil, and the boolean it returns is asserted.
 */
package com.garverio.ezytrak.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.common.pdfviewer.PDFViewerActivity;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.model.FileDownloadModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class CommonScreensTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/**
	 * Sends one continuous stroke: a down at (20,20), then ten moves 10 ms apart, each 15 px right
	 * and 5 px down (step 10 lands on 170,70), and an up at (170,70) 120 ms after the down. Every
	 * event shares the same down time, so the pad reads them as a single gesture.
	 */
	private static void draw(View pad) {
		long down = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
		for (int step = 1; step <= 10; step++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 20 + step * 15, 20 + step * 5, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 170, 70, 0));
	}

	/** The header names the courier; signing is required; the drawn signature is saved as a PNG in the courier's folder and returned with the rating. */
	@Test
	public void signatureAndRatingAreSavedAndReturned() throws Exception {
		// The second test puts its blocker under getExternalStorageDirectory, which is where the
		// signature is saved, so storage is reported as mounted before the screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountSteps.login("C1003", "courier3");
		Activity signature = Host.start(SignatureRatingActivity.class, new Intent());
		// Joins the courier and route fields with a space, so one assertion checks both parts of
		// the header.
		assertEquals("C1003 R03", ((android.widget.TextView) signature.findViewById(R.id.courierUserID)).getText() + " "
				+ ((android.widget.TextView) signature.findViewById(R.id.routeID)).getText());
		assertEquals(EzyTrakUtils.getCurrentDateAndDay(signature), ((android.widget.TextView) signature.findViewById(R.id.dayDateTextView)).getText().toString());
		// Submitting before anything is drawn must be refused with the mandatory-sign toast.
		signature.findViewById(R.id.submitBtnTcRl).performClick();
		assertEquals(signature.getString(R.string.mandatory_sign), ShadowToast.getTextOfLatestToast());

		draw(signature.findViewById(R.id.gestures_overlay));
		signature.findViewById(R.id.happyRatingIV).performClick();
		signature.findViewById(R.id.submitBtnTcRl).performClick();
		// The save runs asynchronously, so this polls for up to 10 s until the screen has set its
		// result and begun finishing.
		assertTrue(Host.settleUntil(signature::isFinishing, 10000));
		Intent result = shadowOf(signature).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
		File png = new File(result.getStringExtra(""));
		assertEquals("C1003/Signatures", png.getParentFile().getParentFile().getName() + "/" + png.getParentFile().getName());
		// Decodes the first four bytes as ISO-8859-1, which maps each byte to one char, and
		// compares them with the start of the PNG file signature.
		assertEquals("\u0089PNG", new String(Files.readAllBytes(png.toPath()), 0, 4, "ISO-8859-1"));
		// The happy rating tapped earlier comes back as 3.
		assertEquals(3, result.getIntExtra("rating", 0));
		assertTrue(result.getBooleanExtra("0", false));
	}

	/** A signature whose file can't be written is not returned as signed; the screen stays for another try, which saves it. */
	@Test
	public void signatureThatCannotBeWrittenIsNotReturned() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountSteps.login("C1003", "courier3");
		// Makes a plain file where the Signatures folder would go, so the folder cannot be created
		// there and the save fails.
		File blocked = new File(Environment.getExternalStorageDirectory(), "EzyTrak_Proj/C1003/Signatures");
		blocked.getParentFile().mkdirs();
		assertTrue(blocked.createNewFile());
		Activity signature = Host.start(SignatureRatingActivity.class, new Intent());
		draw(signature.findViewById(R.id.gestures_overlay));
		signature.findViewById(R.id.happyRatingIV).performClick();
		signature.findViewById(R.id.submitBtnTcRl).performClick();
		// Waits for the latest dialog to close rather than for isFinishing, which shows the failed
		// save gave up while the screen stays open.
		assertTrue(Host.settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertFalse(signature.isFinishing());

		// With the blocker gone, a second submit of the signature still on the pad can create the
		// folder and finish with RESULT_OK.
		assertTrue(blocked.delete());
		signature.findViewById(R.id.submitBtnTcRl).performClick();
		assertTrue(Host.settleUntil(signature::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
		assertTrue(new File(shadowOf(signature).getResultIntent().getStringExtra("")).isFile());
	}

	/** The downloaded report is shown, Print hands it to a PDF app, and Cancel closes after asking. */
	@Test
	public void reportIsShownPrintedAndClosed() throws Exception {
		// Folder, name and extension are set separately, as for a downloaded report, so the file
		// sits at <Manifest dir>/Manifest_report.pdf.
		FileDownloadModel report = new FileDownloadModel();
		report.setFilePath(EzyTrakUtils.getDirPath("Manifest"));
		report.setFileName("Manifest_report");
		report.setFileExtension(".pdf");
		File pdf = new File(report.getFilePath(), "Manifest_report.pdf");
		// Writes only a PDF header line and an end-of-file marker, since the test checks which
		// file the view holds, not how it renders.
		Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("ISO-8859-1"));
		EzyTrakUtils.openPDFFileForPrinting(report);
		// openPDFFileForPrinting starts the viewer on its own, and follow waits up to 5 s for that
		// activity.
		Activity viewer = Host.follow(5000);
		assertTrue(viewer instanceof PDFViewerActivity);
		assertEquals(pdf, ((com.joanzapata.pdfview.PDFView) viewer.findViewById(R.id.pdfview)).getFile());

		viewer.findViewById(R.id.printBtn).performClick();
		// Print starts a chooser that wraps the real ACTION_VIEW intent in EXTRA_INTENT, so both
		// are unpacked and compared as one joined string.
		Intent print = Host.nextStartedIntent(2000);
		Intent view = print.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_VIEW + " application/pdf " + pdf.getPath(),
				print.getAction() + " " + view.getAction() + " " + view.getType() + " " + view.getData().getPath());

		viewer.findViewById(R.id.cancelBtn).performClick();
		// Cancel asks for confirmation first, so the viewer is still open right after the click.
		assertFalse(viewer.isFinishing());
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.settleUntil(viewer::isFinishing, 2000));
	}
}
