package com.garverio.ezytrak.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.account.activity.ExitActivity;
import com.garverio.ezytrak.account.activity.UserSessionService;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class SessionExpiryTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** In the background, a connectivity change finds the session gone: the login is cleared and the app exits. */
	@Test
	public void connectivityChangeFindsTheSessionExpiredAndExits() throws Exception {
		AccountSteps.login("C1003", "courier3");
		Host.server().state.endSessions("C1003");
		Application application = RuntimeEnvironment.getApplication();
		while (shadowOf(application).getNextStartedService() != null) {
			// services the login started
		}

		application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.settle(200);
		Intent check = null;
		for (Intent started; (started = shadowOf(application).getNextStartedService()) != null; ) {
			if (UserSessionService.class.getName().equals(started.getComponent().getClassName())) {
				check = started;
			}
		}
		assertNotNull(check);
		Robolectric.buildIntentService(UserSessionService.class, check).create().handleIntent().destroy();
		Host.settle(200);

		Intent exit = Host.nextStartedIntent(2000);
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		assertNull(EzyTrakSharedPreferences.getSharedPreferencesWrapper(application).getValue("Login_Model_Prefs"));
	}
}
