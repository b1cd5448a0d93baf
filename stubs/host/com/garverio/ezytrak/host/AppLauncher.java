// Stand-in for the device's launcher: starts the app's LAUNCHER activity under Robolectric against the backend
// stand-in, follows every screen that the app opens, prints it and saves a PNG of it under target/screens/.
// A person's input can be scripted: -Dezytrak.actions="ScreenActivity:click=<id>,type=<id>=<text>,wait=<ms>;NextActivity:..."
// (a view is looked up in the screen, else in its open dialog).
package com.garverio.ezytrak.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(com.garverio.ezytrak.framework.HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		Host.reset();
		System.out.println("Backend stand-in at " + Host.server().baseUrl());
		long idleMillis = Long.getLong("ezytrak.idle", 15) * 1000;
		String actions = System.getProperty("ezytrak.actions", "");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Host.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		int screen = 0;
		while (activity != null) {
			Host.settle(1000);
			screen++;
			System.out.println("SCREEN " + screen + ": " + Host.describe(activity));
			Host.snapshot(activity, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
			play(activity, actions);
			activity = Host.follow(idleMillis);
		}
		System.out.println("No further screen within " + idleMillis / 1000 + " s; stopping.");
	}

	/** Plays the scripted input for this screen, as a person would. */
	private static void play(Activity activity, String actions) {
		for (String screenActions : actions.split(";")) {
			String[] parts = screenActions.split(":", 2);
			if (parts.length < 2 || !parts[0].trim().equals(activity.getClass().getSimpleName())) {
				continue;
			}
			for (String action : parts[1].split(",")) {
				String[] words = action.trim().split("=", 3);
				if (words[0].equals("wait")) {
					Host.settle(Long.parseLong(words[1]));
					continue;
				}
				int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
				View view = activity.findViewById(id);
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (view == null && dialog != null && dialog.isShowing()) {
					view = dialog.findViewById(id);
				}
				if (view == null) {
					System.out.println("  no view " + words[1]);
				} else if (words[0].equals("type")) {
					((TextView) view).setText(words.length > 2 ? words[2] : "");
				} else {
					view.performClick();
				}
				System.out.println("  " + action.trim());
				Host.settle(300);
			}
		}
	}
}
