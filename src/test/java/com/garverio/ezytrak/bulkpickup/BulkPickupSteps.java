package com.garverio.ezytrak.bulkpickup;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;

import java.time.Duration;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** What the bulk courier does on the screens, for the tests of this part. */
final class BulkPickupSteps {

	private BulkPickupSteps() {
	}

	/** Logs the bulk courier in and returns home. */
	static Activity home() throws Exception {
		AccountSteps.freshDevice();
		Activity home = AccountSteps.login("B2001", "bulk1");
		Host.settle(300);
		return home;
	}

	/** Opens the bulk pickup overview from the home menu. */
	static Activity overview() throws Exception {
		Activity home = home();
		GridView grid = home.findViewById(R.id.mainMenuGridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((MenuItems) grid.getAdapter().getItem(i)).getScreenName().equals("Bulk Pickup")) {
				grid.getAdapter().getView(i, null, grid).performClick();
			}
		}
		Activity overview = Host.follow(5000);
		Host.settle(1500);
		return overview;
	}

	/** The row of the list whose text view shows the text, as the list draws it; -1 when none. */
	static int rowOf(ListView list, int textId, String text) {
		Host.settleUntil(() -> list.getAdapter() != null, 10000);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(textId)).getText().toString().startsWith(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The position of the spinner's entry with the text. */
	static int indexOf(android.widget.Spinner spinner, String text) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (text.equals(spinner.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(text + " is not offered");
	}

	/** Taps the row, as a person does, and returns the screen it opens. */
	static Activity tapRow(Activity screen, int listId, int textId, String text) throws Exception {
		ListView list = screen.findViewById(listId);
		int row = rowOf(list, textId, text);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Activity next = Host.follow(5000);
		Host.settle(1500);
		return next;
	}

	/** The host plays the camera app that the screen asked: the screen gets the photo. */
	static void takePhoto(Activity screen) throws Exception {
		assertSame(screen, Host.follow(5000));
		Host.settle(1000);
	}

	/** Presses the view with a finger for a second and lifts it, as a person does. */
	static void longPress(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		Host.settle(300);
	}

	/** Leaves the top screen as the back key does; the host shows the screen below it again. */
	static void back(Activity top) throws Exception {
		top.onBackPressed();
		Host.follow(5000);
	}
}
