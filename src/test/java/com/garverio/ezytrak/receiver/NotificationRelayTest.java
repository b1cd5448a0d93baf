/*
 * Checks that a broadcast of the processed-message action carrying request_action 110 reaches the
 * open change-password screen. The test expects that screen to finish and the login screen to
 * start with force_close set. The device is reset before each test.
 */
package com.garverio.ezytrak.receiver;

import android.app.Activity;
import android.content.Intent;

import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.account.activity.ChangePasswordActivity;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class NotificationRelayTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** A processed force-logout notification reaches the open change-password screen, which closes to login. */
	@Test
	public void processedNotificationReachesTheRegisteredScreen() throws Exception {
		// The credentials N5001/newuser1 are expected to lead to the change-password screen rather
		// than home, and the next line asserts it.
		Activity change = AccountSteps.login("N5001", "newuser1");
		assertTrue(change instanceof ChangePasswordActivity);
		// setPackage limits the broadcast to receivers in the app's own package. The extra 110 is
		// the request action the screen reacts to.
		change.sendBroadcast(new Intent("com.garverio.ezytrak.notification.intent.action.MESSAGE_PROCESSED")
				.setPackage(change.getPackageName()).putExtra("request_action", 110));

		// The next intent started after the broadcast, waited for with 5000, must target
		// LoginActivity.
		Intent login = Host.nextStartedIntent(5000);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("force_close", false));
		// The change-password screen finishing proves it handled the broadcast itself rather than
		// only starting the login screen.
		assertTrue(change.isFinishing());
	}
}
