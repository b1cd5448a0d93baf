package com.garverio.ezytrak.bulkpickup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;

import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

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

	/** Plays the camera app: writes a photo where the screen asked and hands back the result. */
	static void takePhoto(Activity screen) throws Exception {
		Intent capture = Host.nextStartedIntent(5000);
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.DKGRAY);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
		Host.settle(1000);
	}

	/** Presses the view with a finger for a second and lifts it, as a person does. */
	static void longPress(View view) {
		long down = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 1000, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		Host.settle(300);
	}

	/** Leaves the top screen as the back key does and shows the screen below it again. */
	static void back(Activity top) {
		top.finish();
		for (int i = Host.started.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = Host.started.get(i);
			if (controller.get() == top) {
				controller.pause().stop().destroy();
			} else if (!controller.get().isFinishing()) {
				controller.stop().restart().resume();
				return;
			}
		}
	}
}
