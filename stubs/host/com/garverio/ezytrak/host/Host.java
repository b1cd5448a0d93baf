// Stand-in for the Android host (the device's system): starts the activities that the app starts, runs the main
// looper while the app's network threads work, and runs the backend stand-in on this machine.
package com.garverio.ezytrak.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

	private static BackendServer server;

	/** The activities started so far, last one on top. */
	public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/** Static state of the app that outlives one run: class name, field name. */
	private static final String[][] STATICS = {
			{"com.garverio.ezytrak.util.EzyTrakSharedPreferences", "mEzyTrakSharedPrefWrapper"},
			{"com.garverio.ezytrak.util.EzyTrakSharedPreferences", "mEditor"},
			{"com.garverio.ezytrak.util.EzyTrakSharedPreferences", "mSharedPreferences"},
			{"com.garverio.ezytrak.framework.db.helper.DBHelper", "mDBInstance"},
			{"com.garverio.ezytrak.notification.core.EjabberdXmppManager", "xmppManager"},
			{"com.garverio.ezytrak.notification.core.EjabberdXmppManager", "connection"},
			{"com.garverio.ezytrak.notification.core.EjabberdXmppManager", "config"},
	};

	private Host() {
	}

	/** The backend stand-in, started on a free port when none runs; the app is pointed at it. */
	public static synchronized BackendServer server() {
		if (server == null) {
			server = BackendServer.start(0);
		}
		System.setProperty("ezytrak.server", server.baseUrl());
		return server;
	}

	/** Clears the app's static state and the backend's, so that a new run starts as on a fresh device. */
	public static void reset() throws Exception {
		// the push link of the last run: its connection, then the pull timer that its closing starts
		Field pushLink = Class.forName("com.garverio.ezytrak.notification.core.EjabberdXmppManager").getDeclaredField("xmppManager");
		pushLink.setAccessible(true);
		Object manager = pushLink.get(null);
		if (manager != null) {
			manager.getClass().getMethod("closeConnection").invoke(manager);
			shadowOf(Looper.getMainLooper()).idle();
			manager.getClass().getMethod("cancelPulltimer").invoke(manager);
		}
		// the push server: this machine
		System.setProperty("ezytrak.xmpp.host", "127.0.0.1");
		for (String[] entry : STATICS) {
			Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		((java.util.Map<?, ?>) Class.forName("com.garverio.ezytrak.BaseActivity").getMethod("getmContextRef").invoke(null)).clear();
		started.clear();
		// the device's storage is mounted; the app's start names its log file there again
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.garverio.ezytrak.common.logger.EzyTrakLogger.setmApplicationName("EzyTrakApplication");
		// the device's own id, which the app reads as its device id
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5e1c0ffee0d15ea5");
		grantAtInstall();
		if (server != null) {
			server.stop();
			server = null;
		}
		server();
	}

	/**
	 * Grants what the app's manifest asks for, as a device does at install for an app that targets a release before
	 * run-time permissions (23); for a later target it grants none here (the host can't tell normal from dangerous).
	 */
	private static void grantAtInstall() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		if (application.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.M) {
			shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(application.getPackageName(),
					android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		}
	}

	/** Runs the main looper for the given time while the app's background threads work. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, at most the given time; tells whether it held. */
	public static boolean settleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		return false;
	}

	/** Starts an activity as the system does: created, started, resumed and shown. */
	public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** The intent of the next activity that the app asked to start, waiting for it while the looper runs. */
	public static Intent nextStartedIntent(long timeoutMillis) {
		Application application = RuntimeEnvironment.getApplication();
		final Intent[] next = new Intent[1];
		settleUntil(() -> (next[0] = shadowOf(application).getNextStartedActivity()) != null, timeoutMillis);
		return next[0];
	}

	/** Starts the next activity that the app asked for, as the system would; null if none came in time. */
	@SuppressWarnings("unchecked")
	public static Activity follow(long timeoutMillis) throws ClassNotFoundException {
		Intent intent = nextStartedIntent(timeoutMillis);
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		for (ActivityController<? extends Activity> controller : started) {
			if (!controller.get().isFinishing() && controller.get().isResumed()) {
				controller.pause();
			}
		}
		return start(activityClass, intent);
	}

	/** The screen as a person sees it: the activity, its title and the visible texts. */
	public static String describe(Activity activity) {
		StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append('"');
		collectTexts(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collectTexts(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), text);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void snapshot(Activity activity, File png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
