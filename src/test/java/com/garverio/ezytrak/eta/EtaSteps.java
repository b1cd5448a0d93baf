package com.garverio.ezytrak.eta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationIntentService;

import org.robolectric.RuntimeEnvironment;

import backend.EtaEndpoints;

import static org.robolectric.Shadows.shadowOf;

/** What the ETA courier T7001 does on the run sheet, for the tests of this part. */
public final class EtaSteps {

	private EtaSteps() {
	}

	/** Logs the ETA courier in, lets the app fetch the run sheet it asks for at login, and opens the Run Sheet tile. */
	public static RunSheetActivity openRunSheet() throws Exception {
		Activity home = AccountSteps.login("T7001", "eta1");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		return (RunSheetActivity) openTile(home, "Run Sheet");
	}

	/** Taps the tile of the home menu and returns the screen it opens, once its data is shown. */
	public static Activity openTile(Activity home, String title) throws Exception {
		GridView grid = home.findViewById(R.id.mainMenuGridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItems) grid.getAdapter().getItem(i)).getScreenName())) {
				grid.getAdapter().getView(i, null, grid).performClick();
			}
		}
		return next();
	}

	/** The screen the app opened last, once its data is shown. */
	public static Activity next() throws Exception {
		Activity next = Host.follow(5000);
		Host.settle(1000);
		return next;
	}

	/** The fragment the run sheet shows now. */
	public static Fragment shown(RunSheetActivity runSheet) {
		Host.settle(300);
		return runSheet.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The row of the shown fragment's list at the position, laid out as the list shows it. */
	public static View row(RunSheetActivity runSheet, int listId, int position) {
		RecyclerView list = shown(runSheet).getView().findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The options menu the screen shows in its action bar. */
	public static Menu optionsMenu(Activity activity) {
		Host.settle(300);
		return findMenu(activity.getWindow().getDecorView());
	}

	private static Menu findMenu(View view) {
		if (view instanceof ActionMenuView) {
			return ((ActionMenuView) view).getMenu();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Menu menu = findMenu(((ViewGroup) view).getChildAt(i));
				if (menu != null) {
					return menu;
				}
			}
		}
		return null;
	}

	/** Presses the alert's positive button once the alert shows; returns its message. */
	public static String confirm() {
		AlertDialog alert = AccountSteps.shownAlert();
		String message = message(alert);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(300);
		return message;
	}

	/** The message of the alert. */
	public static String message(AlertDialog alert) {
		return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
	}

	/** Installs an app on the device that handles the intent. */
	public static void installAppFor(Intent intent) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.handler";
		app.activityInfo.name = "Handler";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
	}

	/** The ETA courier's trip at the backend stand-in. */
	public static EtaEndpoints.Trip trip() {
		return EtaEndpoints.of(Host.server()).trips.get("TRIP0020");
	}
}
