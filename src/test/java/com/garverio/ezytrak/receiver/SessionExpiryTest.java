/*
 * Drives a background session check. After a login, the fake server ends courier C1003's sessions
 * and a connectivity-change broadcast is sent. The test then expects UserSessionService to run,
 * the exit screen to start and the stored login model to be cleared.
 */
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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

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
		Application application = RuntimeEnvironment.getApplication();
		// Services started so far are run before the server side is changed.
		Host.runStartedServices();
		// Only the server forgets the session here. The app still holds its login until the
		// broadcast leads to a check.
		Host.server().state.endSessions("C1003");

		application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// A false result from running the service within 10000 fails the test before any exit
		// intent is looked for.
		assertTrue(Host.runService(UserSessionService.class, 10000));

		Intent exit = Host.nextStartedIntent(2000);
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		// A null Login_Model_Prefs value is how the test sees that the login was cleared.
		assertNull(EzyTrakSharedPreferences.getSharedPreferencesWrapper(application).getValue("Login_Model_Prefs"));
	}
}
