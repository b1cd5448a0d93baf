package com.garverio.ezytrak.loghubscan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the inbound user does to reach this part's screens, and what the host does for the scanner screens. */
public final class CrossBorderSteps {

	private CrossBorderSteps() {
	}

	/** On a fresh device, logs in as the inbound user (whose menu has these screens) and opens tile, then screen. */
	public static Activity open(String tile, String screen) throws Exception {
		AccountSteps.freshDevice();
		Activity home = AccountSteps.login("I4001", "inbound1");
		Host.settle(300);
		tap(home.findViewById(R.id.mainMenuGridView), tile);
		Activity subMenu = Host.follow(5000);
		tap(subMenu.findViewById(R.id.mainSubMenuGridView), screen);
		Activity opened = Host.follow(5000);
		Host.settle(300);
		return opened;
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

	/** The dialog showing last, once it shows (the progress dialog of a request aside). */
	public static Dialog shownDialog() {
		assertTrue(Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000));
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the alert showing last. */
	public static String shownAlertMessage() {
		return ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Presses the alert's positive button, or its neutral one when it has no positive. */
	public static void pressAlertOk() {
		Dialog dialog = shownDialog();
		View ok = dialog.findViewById(android.R.id.button1);
		(ok != null && ok.getVisibility() == View.VISIBLE ? ok : dialog.findViewById(android.R.id.button3)).performClick();
		Host.settle(100);
	}

	/** Hands the result of the screen that the activity started for a result back to it, as the system does. */
	public static void returnResult(Activity caller, int resultCode, Intent data) {
		Intent started = Host.nextStartedIntent(2000);
		assertNotNull(started);
		shadowOf(caller).receiveResult(started, resultCode, data);
	}
}
