package com.garverio.ezytrak.bagacknowledgment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.bagacknowledgment.activity.BagAcknowledgmentActivity;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import backend.InboundEndpoints;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the inbound user does to reach the inbound and outbound screens, and what a scanner device types. */
public final class InboundSteps {

	private InboundSteps() {
	}

	/** On a fresh CN51 device (built-in scanner), logs in as the inbound user and taps the tiles down to the screen. */
	public static Activity open(String... tiles) throws Exception {
		return open("CN51", tiles);
	}

	/** As {@link #open(String...)}, on a device without a scanner, which scans with its camera. */
	public static Activity openOnCameraDevice(String... tiles) throws Exception {
		return open("Pixel", tiles);
	}

	private static Activity open(String deviceModel, String... tiles) throws Exception {
		AccountSteps.freshDevice();
		// a fresh app process: the bag screen's static mode flags start cleared
		BagAcknowledgmentActivity.IS_NORMAL_BAG = false;
		BagAcknowledgmentActivity.IS_CLOSED_BAG = false;
		BagAcknowledgmentActivity.IS_CLOSED_BAG_DATA_ENTERED = false;
		ShadowBuild.setModel(deviceModel);
		Activity screen = AccountSteps.login("I4001", "inbound1");
		for (String tile : tiles) {
			Host.settle(300);
			GridView grid = grid(screen, R.id.mainMenuGridView, R.id.mainSubMenuGridView, R.id.mainChildSubMenuGridView);
			tap(grid, tile);
			screen = follow();
		}
		Host.settle(1000);
		return screen;
	}

	/** The home screen's or a sub-menu's grid of tiles. */
	private static GridView grid(Activity screen, int... ids) {
		for (int id : ids) {
			if (screen.findViewById(id) != null) {
				return (GridView) screen.findViewById(id);
			}
		}
		throw new AssertionError("no menu on " + screen.getClass().getSimpleName());
	}

	private static void tap(GridView grid, String title) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItems) grid.getAdapter().getItem(i)).getScreenName())) {
				grid.getAdapter().getView(i, null, grid).performClick();
				return;
			}
		}
		throw new AssertionError("no tile " + title);
	}

	/** The built-in scanner types the barcode and a line end into the focused field. */
	public static void scan(EditText field, String barcode) {
		field.append(barcode + "\n");
		Host.settle(500);
	}

	/** The text of the view in the list's row at the position (headers counted). */
	public static String rowText(android.widget.ListView list, int position, int viewId) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
	}

	/** The backend stand-in's inbound state. */
	public static InboundEndpoints server() {
		return InboundEndpoints.of(Host.server());
	}

	/** The dialog showing last, once it shows. */
	public static Dialog shownDialog() {
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000));
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the alert showing last. */
	public static String shownAlertMessage() {
		Dialog dialog = shownDialog();
		assertTrue(dialog instanceof AlertDialog);
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Presses the alert's button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
	public static void press(int button) {
		((AlertDialog) shownDialog()).getButton(button).performClick();
		Host.settle(500);
	}

	/** Picks the spinner entry that shows the text. */
	public static void select(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++) {
			android.view.View row = spinner.getAdapter().getView(i, null, spinner);
			TextView shown = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
			if (shown != null && text.contentEquals(shown.getText())) {
				spinner.setSelection(i);
				Host.settle(500);
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** The finished screen closes: the host hands its result to the screen that started it for a result, shown again. */
	public static void returnResult(Activity caller, Activity finished) throws Exception {
		assertTrue(finished.isFinishing());
		assertSame(caller, Host.follow(5000));
		Host.settle(500);
	}

	/** The next screen that the app asked for, as the host shows it. */
	public static Activity follow() throws Exception {
		Activity next = Host.follow(5000);
		assertTrue(next != null);
		Host.settle(500);
		return next;
	}

	/** A Bluetooth label printer paired with the device; what it prints goes to the printer stand-in's file. */
	public static java.io.File pairPrinter(java.io.File folder) {
		System.setProperty("ezytrak.printer.dir", folder.getPath());
		android.bluetooth.BluetoothDevice printer = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:22:58:0A:0B:0C");
		shadowOf(printer).setName("ZQ520 printer");
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(printer));
		return com.zebra.sdk.comm.BluetoothConnection.getOutputFile("00:22:58:0A:0B:0C");
	}
}
