package com.garverio.ezytrak.allocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belritra.datacapture.core.source.Camera;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.allocation.activity.AllocationActivity;
import com.garverio.ezytrak.allocation.barcode.AllocationScanActivity;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** What couriers and supervisors do on the allocation and supervisor screens, for the tests of these parts. */
public final class AllocationSteps {

	private AllocationSteps() {
	}

	/** Taps the tile of the menu screen and returns the screen it opens. */
	public static Activity tap(Activity menu, int gridId, String title) throws Exception {
		GridView grid = (GridView) menu.findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItems) grid.getAdapter().getItem(i)).getScreenName())) {
				grid.getAdapter().getView(i, null, grid).performClick();
			}
		}
		Activity next = Host.follow(5000);
		Host.settle(500);
		return next;
	}

	/** A person's tap at the centre of the view, which must lie inside the screen (320x470 dp) and its window. */
	public static void tapCentre(View view) {
		View window = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		DisplayMetrics screen = view.getResources().getDisplayMetrics();
		assertTrue("not shown: " + view, view.isShown());
		assertTrue("centre " + x + "," + y + " outside the window: " + view, x >= 0 && y >= 0
				&& x < Math.min(window.getWidth(), screen.widthPixels) && y < Math.min(window.getHeight(), screen.heightPixels));
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.settle(100);
	}

	/** Logs the supervisor in and opens the screen of the Supervisor menu. */
	public static Activity openSupervisorScreen(String title) throws Exception {
		Activity supervisor = tap(AccountSteps.login("S3001", "super1"), R.id.mainMenuGridView, "Supervisor");
		return tap(supervisor, R.id.mainSubMenuGridView, title);
	}

	/** Logs in and opens the Allocation tile of the home menu. */
	public static AllocationActivity openAllocation(String courierId) throws Exception {
		return (AllocationActivity) tap(AccountSteps.login(courierId, "courier7"), R.id.mainMenuGridView, "Allocation");
	}

	/** The alert on top once it shows the message. */
	public static AlertDialog alertWith(String message) {
		assertTrue("no alert: " + message, Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing() && message.equals(message(ShadowDialog.getLatestDialog())), 10000));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The message of the alert, or "" when it has none. */
	public static String message(Dialog alert) {
		TextView message = (TextView) alert.findViewById(android.R.id.message);
		return message == null ? "" : message.getText().toString();
	}

	/** Opens the camera scanner from the screen, shows it the codes (answering each alert) and taps Confirm scan. */
	public static void scan(AllocationActivity allocation, String... codes) throws Exception {
		allocation.findViewById(R.id.scanBtn).performClick();
		Activity scanner = Host.follow(5000);
		assertTrue(scanner instanceof AllocationScanActivity);
		for (String code : codes) {
			Camera.getDefaultCamera(null).scan(code);
			Host.settle(300);
			Dialog alert = ShadowDialog.getLatestDialog();
			if (alert instanceof AlertDialog && alert.isShowing()) {
				((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				Host.settle(1500);
			}
		}
		tapCentre(scanner.findViewById(R.id.confrmScanBtn));
		returnResult(scanner, allocation);
	}

	/** The finished screen closes: the host hands its result to the screen that started it, shown again. */
	public static void returnResult(Activity finished, Activity caller) throws Exception {
		assertTrue(finished.isFinishing());
		assertSame(caller, Host.follow(5000));
		Host.settle(1500);
	}

	/** Posts a request to the backend stand-in as another device does. */
	public static JsonObject post(String path, JsonObject request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}
}
