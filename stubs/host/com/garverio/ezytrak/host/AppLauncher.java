// Stand-in for the device's launcher: starts the app's LAUNCHER activity under Robolectric against the backend
// stand-in, follows every screen that the app opens, prints it and saves a PNG of it (and of its open pop-up) under
// target/screens/.
// A person's input can be scripted: -Dezytrak.actions="ScreenActivity:click=<id>,type=<id>=<text>,wait=<ms>;NextActivity:..."
// with also back (the Back key), tap=<shown text>, draw=<id> (a stroke on a signature pad), marker=<map marker title>
// and scan=<code> (handed to the device's camera). A view is looked up in the screen, else in its open dialog, else in
// its menu. Each entry plays once, on the next visit of its screen: a screen visited again takes the next entry that
// names it. The screen is shown again after its input.
package com.garverio.ezytrak.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.belritra.datacapture.core.source.Camera;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(com.garverio.ezytrak.framework.HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		Host.reset();
		System.out.println("Backend stand-in at " + Host.server().baseUrl());
		long idleMillis = Long.getLong("ezytrak.idle", 15) * 1000;
		List<String> actions = new ArrayList<>(Arrays.asList(System.getProperty("ezytrak.actions", "").split(";")));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Host.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		int screen = 0;
		while (activity != null) {
			show(activity, ++screen);
			if (play(activity, actions) && !activity.isFinishing()
					&& shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
				show(activity, ++screen);
			}
			activity = Host.follow(idleMillis);
		}
		System.out.println("No further screen within " + idleMillis / 1000 + " s; stopping.");
	}

	/** Prints the screen (and its open pop-up) once the services that the app started have run, and saves their PNGs. */
	private static void show(Activity activity, int screen) throws Exception {
		Host.runStartedServices();
		Host.settle(1000);
		System.out.println("SCREEN " + screen + ": " + Host.describe(activity));
		String png = "target/screens/" + screen + "-" + activity.getClass().getSimpleName();
		Host.snapshot(activity.getWindow().getDecorView(), new File(png + ".png"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder texts = new StringBuilder("pop-up");
			Host.collectTexts(dialog.getWindow().getDecorView(), texts);
			System.out.println("SCREEN " + screen + " " + texts);
			Host.snapshot(dialog.getWindow().getDecorView(), new File(png + "-dialog.png"));
		}
	}

	/** Plays the next scripted input for this screen, as a person would; tells whether there was one. */
	private static boolean play(Activity activity, List<String> actions) {
		for (String screenActions : actions) {
			String[] parts = screenActions.split(":", 2);
			if (parts.length < 2 || !parts[0].trim().equals(activity.getClass().getSimpleName())) {
				continue;
			}
			actions.remove(screenActions);
			for (String action : parts[1].split(",")) {
				String[] words = action.trim().split("=", 3);
				if (words[0].equals("wait")) {
					Host.settle(Long.parseLong(words[1]));
					continue;
				}
				if (words[0].equals("back")) {
					activity.onBackPressed();
				} else if (words[0].equals("scan")) {
					Camera.getDefaultCamera(null).scan(words[1]);
				} else if (words[0].equals("tap")) {
					tap(activity.getWindow().getDecorView(), words[1]);
				} else if (words[0].equals("draw")) {
					draw(find(activity, words[1]));
				} else if (words[0].equals("marker")) {
					tapMarker(activity.getWindow().getDecorView(), words[1]);
				} else {
					click(activity, words);
				}
				System.out.println("  " + action.trim());
				Host.runStartedServices();
				Host.settle(300);
			}
			return true;
		}
		return false;
	}

	/**
	 * Taps the shown text as a finger does: the view that shows it, or the nearest one around it that takes clicks; or a
	 * spinner's entry that shows it, picked from the spinner's list.
	 */
	private static boolean tap(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			for (int i = 0; i < spinner.getCount(); i++) {
				StringBuilder shown = new StringBuilder();
				Host.collectTexts(spinner.getAdapter().getView(i, null, spinner), shown);
				if (shown.toString().equals(" | " + text)) {
					spinner.setSelection(i);
					return true;
				}
			}
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
				if (target.hasOnClickListeners()) {
					return target.performClick();
				}
				if (target.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) target.getParent();
					int position = list.getPositionForView(target);
					return list.performItemClick(target, position, list.getItemIdAtPosition(position));
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the map's marker that has the title, as a finger does on the map. */
	private static void tapMarker(View view, String title) {
		if (view instanceof MapView) {
			((MapView) view).getMapAsync(map -> {
				for (Marker marker : map.getMarkers()) {
					if (title.equals(marker.getTitle())) {
						map.clickMarker(marker);
					}
				}
			});
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tapMarker(((ViewGroup) view).getChildAt(i), title);
			}
		}
	}

	/** The view with the id, in the screen or else in its open dialog; null if neither has it. */
	private static View find(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		View view = activity.findViewById(id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return view == null && dialog != null && dialog.isShowing() ? dialog.findViewById(id) : view;
	}

	/** Draws a zigzag stroke across the view (a signature pad), as a finger does. */
	private static void draw(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long start = SystemClock.uptimeMillis();
		for (int step = 0; step <= 10; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float x = at[0] + view.getWidth() * (0.2f + 0.06f * step);
			float y = at[1] + view.getHeight() * (step % 2 == 0 ? 0.3f : 0.7f);
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + 30 * step, action, x, y, 0));
		}
	}

	/** Types into or clicks the view with the id, or else the menu item. */
	private static void click(Activity activity, String[] words) {
		int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
		View view = find(activity, words[1]);
		if (id == 0) {
			System.out.println("  no id " + words[1]);
		} else if (view == null) {
			shadowOf(activity).clickMenuItem(id);
		} else if (words[0].equals("type")) {
			((TextView) view).setText(words.length > 2 ? words[2] : "");
		} else {
			view.performClick();
		}
	}
}
