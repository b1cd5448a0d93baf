/*
 * Exercises the home screen after login: the menu grid and its sub-menus, the offline check,
 * logout, end of trip, language settings and the device id screen. Each test logs in a test user
 * on a fresh device and checks both the app and the test server's sessions and routes. titles and
 * tap work through the grid's adapter, not through its laid-out children.
 */
package com.garverio.ezytrak.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.DeviceIdActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.home.activity.HomeChildSubMenuActivity;
import com.garverio.ezytrak.home.activity.HomeParentSubMenuActivity;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.settings.activity.SettingsActivity;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/**
	 * Reads tile names from the adapter, so it works whether or not the grid has laid out its
	 * children yet.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuItems) grid.getAdapter().getItem(i)).getScreenName());
		}
		return titles;
	}

	private static void tap(GridView grid, String title) {
		// indexOf gives -1 for an unknown title, which is then passed to the adapter as the
		// position.
		int position = titles(grid).indexOf(title);
		// A fresh tile view is built and clicked, so a screen opens only if the adapter sets a
		// click listener on each view it returns.
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	/** Tiles open the parent and child sub-menus; offline, a tile of a network screen only tells so. */
	@Test
	public void menuTilesOpenSubMenusAndNetworkScreensWaitForTheNetwork() throws Exception {
		Activity home = AccountSteps.login("I4001", "inbound1");
		assertTrue(home instanceof HomeActivity);
		Host.settle(300);
		GridView grid = home.findViewById(R.id.mainMenuGridView);
		// The inbound user I4001 sees these five tiles in this order.
		assertEquals("[Inbound, Outbound, Returns, Cross Border, Customs]", titles(grid).toString());

		tap(grid, "Outbound");
		Activity outbound = Host.follow(5000);
		assertTrue(outbound instanceof HomeParentSubMenuActivity);
		GridView outboundGrid = outbound.findViewById(R.id.mainSubMenuGridView);
		assertEquals("[Dispatch to Post Office, Bag to Post Office, Third Party Checkout]", titles(outboundGrid).toString());
		tap(outboundGrid, "Bag to Post Office");
		Intent bagToPo = Host.nextStartedIntent(5000);
		assertEquals(HomeChildSubMenuActivity.class.getName(), bagToPo.getComponent().getClassName());
		// The child screen receives its sub-menu list as a serializable extra holding three
		// entries.
		assertEquals(3, ((List<?>) bagToPo.getSerializableExtra("SubMenuArrayList")).size());

		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app is made to see the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tap(grid, "Inbound");
		assertEquals(home.getString(R.string.offline_mode), ShadowToast.getTextOfLatestToast());
		// No screen starts within 500 ms, so the tile only shows the offline toast.
		assertNull(Host.nextStartedIntent(500));
	}

	/** Logout with the courier's DRS still out is refused; without pending work it logs off at the server. */
	@Test
	public void logoutWaitsForTheDrsAndOtherwiseEndsTheSession() throws Exception {
		Activity home = AccountSteps.login("C1001", "courier1");
		shadowOf(home).clickMenuItem(R.id.action_logout);
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// C1001 still has a DRS out, so logout is refused and the server keeps the session.
		assertEquals(home.getString(R.string.drs_confirmed_no_logout), shadowOf(AccountSteps.shownAlert()).getMessage().toString());
		assertNotNull(Host.server().state.sessionOf("C1001"));

		Host.reset();
		Activity freeHome = AccountSteps.login("C1003", "courier3");
		shadowOf(freeHome).clickMenuItem(R.id.action_logout);
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A successful logout finishes the home screen; settleUntil returns whether that happened
		// within 10 s.
		assertTrue(Host.settleUntil(freeHome::isFinishing, 10000));
		assertNull(Host.server().state.sessionOf("C1003"));
		// The saved login model is removed together with the server session.
		assertNull(EzyTrakSharedPreferences.getSharedPreferencesWrapper(freeHome).getValue("Login_Model_Prefs"));
	}

	/** End of trip with notified pickups not answered: the server's 8602 list is shown. */
	@Test
	public void endTripShowsTheOutstandingJobs() throws Exception {
		Activity home = AccountSteps.login("B2001", "bulk1");
		shadowOf(home).clickMenuItem(R.id.action_courier_end_trip);
		String result = shadowOf(AccountSteps.shownAlert()).getMessage().toString();
		// The alert lists both outstanding pickup jobs, and the route is still at the server, so
		// the trip was not ended.
		assertTrue(result, result.contains("PJ0004") && result.contains("PJ0005"));
		assertNotNull(Host.server().state.routeOf("B2001"));
	}

	/** Settings: the language picked is saved and applied, and the same home screen is shown again. */
	@Test
	public void settingsApplyThePickedLanguage() throws Exception {
		Activity home = AccountSteps.login("C1003", "courier3");
		shadowOf(home).clickMenuItem(R.id.action_settings);
		Activity settings = Host.follow(5000);
		assertTrue(settings instanceof SettingsActivity);
		ListView languages = settings.findViewById(R.id.list_languages);
		Host.settle(300);
		// Index 2 of the language list is the Thai entry, as the saved locale checks below
		// confirm.
		int thai = 2;
		languages.getAdapter().getView(thai, null, languages).findViewById(R.id.languageRB).performClick();
		settings.findViewById(R.id.submitButton).performClick();

		// Submitting returns to the same home instance.
		assertSame(home, Host.follow(5000));
		assertEquals("th", EzyTrakUtils.loadLocale("Locale"));
		assertEquals("th", Locale.getDefault().getLanguage());
		// Switches back to English so that the changed default locale does not carry into later
		// tests in the same JVM.
		EzyTrakUtils.changeLang("en");
	}

	/** The device id item shows the id the app sends with its requests. */
	@Test
	public void deviceIdScreenShowsTheDeviceId() throws Exception {
		Activity home = AccountSteps.login("C1003", "courier3");
		shadowOf(home).clickMenuItem(R.id.action_device_id);
		Activity deviceId = Host.follow(5000);
		assertTrue(deviceId instanceof DeviceIdActivity);
		// The screen must show exactly the value getDeviceID returns.
		assertEquals(EzyTrakUtils.getDeviceID(), ((TextView) deviceId.findViewById(R.id.deviceIdTV)).getText().toString());
		assertTrue(RuntimeEnvironment.getApplication() != null);
	}
}
