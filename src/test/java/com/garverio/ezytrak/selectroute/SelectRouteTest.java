/*
 * Walks a courier with no route from login to home. The fake server already holds a C1002 session
 * on another device, so login shows an alert whose positive button forces the session. After the
 * language is confirmed, the route screen follows. Route R03, held by C1003, is refused and the
 * field emptied. R02 is then taken, its DRS0002 confirmed at the server and the DRS ID stored in
 * preferences.
 */
package com.garverio.ezytrak.selectroute;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.selectroute.activity.SelectRouteActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class SelectRouteTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/**
	 * A courier without a route, logged in elsewhere: login asks and forces the session, a route held by another
	 * courier is refused, a free one is taken with its DRS, which is confirmed, and home opens.
	 */
	@Test
	public void courierForcesTheSessionAndSelectsAFreeRoute() throws Exception {
		// This existing session is what makes login raise the alert accepted two lines below.
		Host.server().state.openSession("C1002", "another-device");
		Activity login = Host.start(LoginActivity.class, new Intent());
		AccountSteps.typeAndLogin(login, "C1002", "courier2");
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AccountSteps.confirmLanguage();

		// Host.follow is given up to 20000 to reach the screen started once login completes.
		Activity selectRoute = Host.follow(20000);
		assertTrue(selectRoute instanceof SelectRouteActivity);
		AutoCompleteTextView route = selectRoute.findViewById(R.id.routeValueET);
		route.setText("R03");
		selectRoute.findViewById(R.id.btnSubmit).performClick();
		Host.settle(1500);
		// An emptied route field, with R03 still owned by C1003 at the server, is how the refusal
		// shows.
		assertEquals("", route.getText().toString());
		assertEquals("C1003", Host.server().state.routes.get("R03").courierId);

		route.setText("R02");
		selectRoute.findViewById(R.id.btnSubmit).performClick();
		// The second Submit on a free route leads on to HomeActivity.
		assertTrue(Host.follow(20000) instanceof HomeActivity);
		assertEquals("C1002", Host.server().state.routes.get("R02").courierId);
		assertTrue(Host.server().state.manifests.get("DRS0002").confirmed);
		// drs_id is read with a null default, so a missing key fails the equality instead of
		// matching.
		assertEquals("DRS0002", com.garverio.ezytrak.util.EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(selectRoute).getValue("drs_id", null));
	}
}
