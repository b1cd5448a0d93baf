/*
 * Drives the app's start from the splash screen: each test begins on a device prepared by
 * AccountSteps.freshDevice, walks the screens in order with Host.follow, and checks both what the
 * app shows and what the server state recorded. The cases cover a first start through terms and
 * login, a stored login whose session was ended at the server, a stored login with no server
 * answer, and a version 1 database opened by DBHelper.
 */
package com.garverio.ezytrak.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.GridView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.account.activity.SplashActivity;
import com.garverio.ezytrak.account.activity.UserAcceptanceActivity;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class AppStartTest {

	/**
	 * Runs before every test, so each test starts from what freshDevice sets up rather than from a
	 * login or rows a previous test left.
	 */
	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** A fresh device: splash, terms, login as courier C1001, home with the courier's menu. */
	@Test
	public void freshDeviceGoesThroughTermsAndLoginToTheCouriersHomeMenu() throws Exception {
		Host.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// On a fresh device the splash must hand over to the terms screen; the instanceof check
		// fails if it goes anywhere else first.
		Activity terms = Host.follow(6000);
		assertTrue(terms instanceof UserAcceptanceActivity);
		((CheckBox) terms.findViewById(R.id.acceptCB)).setChecked(true);
		// The box is ticked before Okay is pressed, because the test expects accepting the terms
		// to lead on to login.
		terms.findViewById(R.id.okay_button).performClick();

		Activity login = Host.follow(10000);
		assertTrue(login instanceof LoginActivity);
		// Accepting must have reached the server, with at least one device recorded as accepted,
		// before any login is tried.
		assertTrue(Host.server().state.acceptedDevices.size() > 0);
		AccountSteps.typeAndLogin(login, "C1001", "courier1");
		// confirmLanguage passes whether or not the language dialog comes, so the test does not
		// depend on whether this first login asks.
		AccountSteps.confirmLanguage();

		Activity home = Host.follow(20000);
		assertTrue(home instanceof HomeActivity);
		// Settling gives the home screen time to fill the grid before its adapter is read.
		Host.settle(500);
		GridView grid = home.findViewById(R.id.mainMenuGridView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuItems) grid.getAdapter().getItem(i)).getScreenName());
		}
		// The whole list is compared as one string, so both which tiles courier C1001 gets and
		// their order are checked; an extra, missing or moved tile fails.
		assertEquals("[Delivery, Pickup, Ad Hoc Pickup, Pickup Notifications, Allocation, Courier Records, CN38 Endorsement, POP Station]",
				titles.toString());
	}

	/** A stored login whose session the server no longer knows: the alert, the cleared login, the login screen. */
	@Test
	public void expiredSessionIsClearedAndLeadsToLogin() throws Exception {
		// The login leaves a stored login on the device, and only the server side of the session
		// is then ended.
		assertTrue(AccountSteps.login("C1003", "courier3") instanceof HomeActivity);
		Host.server().state.endSessions("C1003");

		Host.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// The splash shows an alert for the unknown session; its positive button is what leads on.
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(Host.follow(5000) instanceof LoginActivity);
		// The stored login model under Login_Model_Prefs must be gone, so a later start cannot
		// reuse it.
		assertNull(EzyTrakSharedPreferences.getSharedPreferencesWrapper(RuntimeEnvironment.getApplication())
				.getValue("Login_Model_Prefs"));
	}

	/** A stored login and no answer from the server: the splash goes on from the stored login. */
	@Test
	public void storedLoginWithoutServerAnswerGoesHome() throws Exception {
		assertTrue(AccountSteps.login("C1003", "courier3") instanceof HomeActivity);
		// Points the ezytrak.server property at an address where no answer comes, so the splash's
		// session check gets no reply.
		System.setProperty("ezytrak.server", "http://127.0.0.1:9/");

		Host.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// With no answer the stored login is kept and home opens, unlike the expired case, where
		// the server's answer clears it.
		assertTrue(Host.follow(10000) instanceof HomeActivity);
	}

	/** A device that keeps a version 1 database: the app's first open runs every upgrade step from version 1 on. */
	@Test
	public void versionOneDatabaseGetsEveryUpgradeStep() throws Exception {
		// The old database is built by hand with two tables at version 1 before DBHelper opens it,
		// so opening must take the upgrade path rather than create the database anew.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("com.garverio.ezytrak.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE Delivery(_id integer primary key autoincrement, ItemNumber text, LoginID text)");
		old.execSQL("CREATE TABLE Pickup(_id integer primary key autoincrement, PickupJobID text, LoginID text)");
		old.setVersion(1);
		old.close();

		SQLiteDatabase db = DBHelper.getDBInstance().getWritableDatabase();
		// After opening, the database must report version 23, meaning the steps from 1 up to 23
		// ran.
		assertEquals(23, db.getVersion());
		try (Cursor delivery = db.rawQuery("SELECT * FROM Delivery", null)) {
			// Only the cursor's column names are read, no rows; the three columns must have been
			// added to Delivery by the upgrade.
			assertTrue(Arrays.asList(delivery.getColumnNames()).containsAll(Arrays.asList("ATLFlag", "DLB_Number", "NextLocation")));
		}
	}
}
