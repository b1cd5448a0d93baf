// Stand-in for the Android host (the device's system): starts the activities and services that the app starts, runs
// the main looper while the app's network threads work, and runs the backend stand-in on this machine.
package com.garverio.ezytrak.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.ActivityThread;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

	private static BackendServer server;

	/** The activities started so far, last one on top. */
	public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/** The screen that started each screen that the host followed to. */
	private static final Map<Activity, Activity> callers = new HashMap<>();

	/** The screens that have finished and been taken off the stack. */
	private static final Set<Activity> closed = new HashSet<>();

	/** The services running, one instance a service class, and the last start id that each was handed. */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static final Map<Service, Integer> lastStarts = new HashMap<>();

	/** The screens that are stopped, and those destroyed. */
	private static final Set<Activity> stopped = new HashSet<>();
	private static final Set<Activity> destroyed = new HashSet<>();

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
		// the app's count of open database connections starts anew; the tests read the app's database directly, as one
		// more user of it, so the host holds one connection for them and the app's last close doesn't shut it under a read
		ReflectionHelpers.setStaticField(Class.forName("com.garverio.ezytrak.framework.db.manager.DBManager"), "mDbConnection", 1);
		started.clear();
		callers.clear();
		closed.clear();
		stopped.clear();
		destroyed.clear();
		services.clear();
		lastStarts.clear();
		// the device's storage is mounted; the app's start names its log file there again
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.garverio.ezytrak.common.logger.EzyTrakLogger.setmApplicationName("EzyTrakApplication");
		// the device's own id, which the app reads as its device id
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5e1c0ffee0d15ea5");
		// the device's camera
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		grantAtInstall();
		if (server != null) {
			server.stop();
			server = null;
		}
		server();
	}

	/**
	 * The device's media store, as far as the camera needs it: the system asks it to scan the file that an app hands the
	 * camera app, and it answers with that file's Uri.
	 */
	public static final class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Grants what the app's manifest asks for, as a device does at install for an app that targets a release before
	 * run-time permissions (23); for a later target it grants none here (the host can't tell normal from dangerous).
	 */
	private static void grantAtInstall() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		if (application.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.M) {
			shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(application.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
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

	/** Starts an activity as the system does: the screen shown paused, the new one created, started, resumed and shown. */
	public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		closeFinished();
		for (ActivityController<? extends Activity> below : started) {
			if (below.get().isResumed()) {
				below.pause();
			}
		}
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		started.add(controller);
		arrange();
		return controller.get();
	}

	/** The intent of the next activity that the app asked to start (the oldest not taken), waiting for it while the looper runs. */
	public static Intent nextStartedIntent(long timeoutMillis) {
		final Intent[] next = new Intent[1];
		settleUntil(() -> (next[0] = nextStarted()) != null, timeoutMillis);
		return next[0];
	}

	/**
	 * Takes the oldest of the activities that the app asked to start, as a device handles them in the order they were
	 * started (Robolectric's getNextStartedActivity takes the newest); null if none.
	 */
	private static Intent nextStarted() {
		List<Intent> asked = ReflectionHelpers.getField(instrumentation(), "startedActivities");
		return asked.isEmpty() ? null : asked.remove(0);
	}

	/** Robolectric's record of what the app asked of the system. */
	private static Object instrumentation() {
		return Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
	}

	/**
	 * Takes the app to its next screen as the system does, waiting for it while the looper runs: the oldest activity that
	 * the app asked to start and the host has not taken, its intent copied through a Parcel, or the open screen that it
	 * asks for again (singleTask, or singleTop on top or with FLAG_ACTIVITY_CLEAR_TOP) with the screens above it closed
	 * and the intent handed to onNewIntent; the same screen, given a photo, where it asked the camera for one; else, when the screen on top has
	 * finished, the screen below it, resumed after it got the finished screen's result where it asked for one. Null if
	 * nothing came in time.
	 */
	public static Activity follow(long timeoutMillis) throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		final Intent[] next = new Intent[1];
		settleUntil(() -> (next[0] = nextStarted()) != null || top() != null && top().get().isFinishing(), timeoutMillis);
		ActivityController<? extends Activity> caller = closeFinished();
		if (next[0] == null) {
			boolean shown = caller != null && !caller.get().isResumed();
			arrange();
			return shown ? caller.get() : null;
		}
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next[0].getAction()) && caller != null) {
			// the device's camera app, a full screen over the one that asked: a photo into the file asked for, handed back
			Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.rgb(70, 130, 180));
			File file = new File(((Uri) next[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			stop(caller);
			restart(caller);
			shadowOf(caller.get()).receiveResult(next[0], Activity.RESULT_OK, null);
			arrange();
			return caller.get();
		}
		if (next[0].getComponent() == null) {
			arrange();
			return null;
		}
		Intent intent = parceled(next[0]);
		ActivityInfo info = application.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> open = started.get(i);
			boolean reused = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
					|| singleTop && (open == caller || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			if (reused && !closed.contains(open.get()) && open.get().getClass().getName().equals(info.name)) {
				for (ActivityController<? extends Activity> above : started.subList(i + 1, started.size())) {
					above.get().finish();
				}
				closeFinished();
				if (open.get().isResumed()) {
					open.pause();
				}
				restart(open);
				open.newIntent(intent).resume();
				arrange();
				return open.get();
			}
		}
		Activity activity = start(Class.forName(info.name).asSubclass(Activity.class), intent);
		callers.put(activity, caller == null ? null : caller.get());
		return activity;
	}

	/**
	 * Brings each screen to its state as on a device: the one on top resumed (restarted first if it was stopped), the
	 * finished ones stopped and destroyed, and each one below a full screen stopped; a dialog-themed or translucent
	 * screen leaves the one below it only paused.
	 */
	private static void arrange() {
		ActivityController<? extends Activity> top = top();
		if (top != null && !top.get().isResumed()) {
			restart(top);
			top.resume();
		}
		boolean covered = false;
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = started.get(i);
			Activity activity = controller.get();
			if (closed.contains(activity)) {
				if (!destroyed.contains(activity)) {
					stop(controller);
					controller.destroy();
					destroyed.add(activity);
				}
				continue;
			}
			if (controller != top && activity.isResumed()) {
				controller.pause();
			}
			if (covered) {
				stop(controller);
			}
			covered |= !seeThrough(activity);
		}
	}

	/** Whether the screen lets the one below show: a dialog-themed or translucent window. */
	private static boolean seeThrough(Activity activity) {
		TypedArray window = activity.getTheme().obtainStyledAttributes(
				new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
		try {
			return window.getBoolean(0, false) || window.getBoolean(1, false);
		} finally {
			window.recycle();
		}
	}

	/** Pauses and stops the screen unless it is stopped already. */
	private static void stop(ActivityController<? extends Activity> controller) {
		if (controller.get().isResumed()) {
			controller.pause();
		}
		if (stopped.add(controller.get())) {
			controller.stop();
		}
	}

	/** Restarts and starts the screen if it is stopped. */
	private static void restart(ActivityController<? extends Activity> controller) {
		if (stopped.remove(controller.get())) {
			controller.restart();
		}
	}

	/** The screen on top: the last one started that is not closed. */
	private static ActivityController<? extends Activity> top() {
		for (int i = started.size() - 1; i >= 0; i--) {
			if (!closed.contains(started.get(i).get())) {
				return started.get(i);
			}
		}
		return null;
	}

	/**
	 * Closes the screens that have finished, handing each one's result (copied through a Parcel) to the screen that
	 * started it for a result; returns the screen on top then.
	 */
	private static ActivityController<? extends Activity> closeFinished() {
		List<Activity> finished = new ArrayList<>();
		for (ActivityController<? extends Activity> controller : started) {
			if (controller.get().isFinishing() && closed.add(controller.get())) {
				finished.add(controller.get());
			}
		}
		ActivityController<? extends Activity> top = top();
		for (Activity activity : finished) {
			Activity caller = callers.get(activity);
			Object request = caller == null ? null : ReflectionHelpers.callInstanceMethod(instrumentation(),
					"getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, activity.getIntent()));
			if (request != null && (int) ReflectionHelpers.getField(request, "requestCode") >= 0 && !caller.isFinishing()) {
				if (top != null && top.get() == caller) {
					// a stopped screen is restarted before it gets the result, and resumed after it
					restart(top);
				}
				shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
						parceled(shadowOf(activity).getResultIntent()));
			}
		}
		return top;
	}

	/** The intent as the next screen gets it from the system: a copy through a Parcel. */
	private static Intent parceled(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** The system's part: runs each service the app started. */
	public static void runStartedServices() {
		Host.settle(1000);
		handOverStarts(null);
	}

	/** Runs the main looper and the services that the app starts until the condition holds, at most the given time. */
	public static boolean runServicesUntil(BooleanSupplier condition, long timeoutMillis) {
		return settleUntil(() -> {
			handOverStarts(null);
			return condition.getAsBoolean();
		}, timeoutMillis);
	}

	/**
	 * Runs the services that the app starts until one of the class has been started and has stopped itself after its
	 * last start, its work done; tells whether it did in time.
	 */
	public static boolean runService(Class<? extends Service> serviceClass, long timeoutMillis) {
		boolean[] handed = new boolean[1];
		return settleUntil(() -> (handed[0] |= handOverStarts(serviceClass.getName())) && !services.containsKey(serviceClass.getName()),
				timeoutMillis);
	}

	/**
	 * The system's part for services, as on a device: a service that the app stopped, or that stopped itself after its
	 * last start, is destroyed; each start goes to the running instance of its class, created first where none runs.
	 * Tells whether a start of the named class was handed over.
	 */
	private static boolean handOverStarts(String className) {
		Application application = RuntimeEnvironment.getApplication();
		for (Intent stop; (stop = shadowOf(application).getNextStoppedService()) != null; ) {
			destroyService(stop.getComponent().getClassName());
		}
		for (String name : new ArrayList<>(services.keySet())) {
			ShadowService service = shadowOf(services.get(name).get());
			int stopId = Math.max(service.getStopSelfId(), service.getStopSelfResultId());
			if (service.isStoppedBySelf() && (stopId == 0 || stopId == lastStarts.get(services.get(name).get()))) {
				destroyService(name);
			}
		}
		boolean handed = false;
		for (Intent start; (start = shadowOf(application).getNextStartedService()) != null; ) {
			String name = start.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				try {
					service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(name, service);
			}
			service.withIntent(start).startCommand(0, lastStarts.merge(service.get(), 1, Integer::sum));
			handed |= name.equals(className);
		}
		return handed;
	}

	private static void destroyService(String name) {
		ServiceController<? extends Service> service = services.remove(name);
		if (service != null) {
			lastStarts.remove(service.get());
			service.destroy();
		}
	}

	/** The screen as a person sees it: the activity, its title, the visible texts and the map's markers. */
	public static String describe(Activity activity) {
		StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append('"');
		collectTexts(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	static void collectTexts(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof MapView) {
			((MapView) view).getMapAsync(map -> {
				for (Marker marker : map.getMarkers()) {
					text.append(" | marker ").append(marker.getTitle());
				}
			});
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), text);
			}
		}
	}

	/** Draws a window (an activity's or a pop-up's decor view) into a PNG file. */
	public static void snapshot(View decor, File png) throws Exception {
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
