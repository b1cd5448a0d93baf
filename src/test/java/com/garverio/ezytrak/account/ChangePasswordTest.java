/*
 * Checks the forced password change on a first login: AccountSteps.login lands on the change
 * screen instead of home, the form is filled and sent, and the test follows the app through home
 * back to login while checking the password and session the server keeps.
 */
package com.garverio.ezytrak.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.ChangePasswordActivity;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class ChangePasswordTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** The first login must change the password: the screen names the user, the change logs off and leads to login. */
	@Test
	public void firstLoginChangesThePasswordAndLogsOff() throws Exception {
		// login returns whatever screen opens after logging in, so here it is the change screen.
		Activity change = AccountSteps.login("N5001", "newuser1");
		assertTrue(change instanceof ChangePasswordActivity);
		assertEquals("N5001", ((TextView) change.findViewById(R.id.courierUserIdTV)).getText().toString());

		((EditText) change.findViewById(R.id.oldPasswordET)).setText("newuser1");
		((EditText) change.findViewById(R.id.newPasswordET)).setText("fresh2024");
		((EditText) change.findViewById(R.id.retypeNewPasswordET)).setText("fresh2024");
		// New and retyped passwords match, so only the server's answer decides the outcome.
		change.findViewById(R.id.submit_button).performClick();

		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the alert the app passes through home and then login, and the test follows both in
		// that order.
		assertTrue(Host.follow(5000) instanceof HomeActivity);
		assertTrue(Host.follow(5000) instanceof LoginActivity);
		// The server keeps the getMd5Data form of the new password, so the test compares hashes,
		// not the plain text.
		assertEquals(EzyTrakUtils.getMd5Data("fresh2024"), Host.server().state.users.get("N5001").password);
		// No session is left for N5001 after logging off.
		assertNull(Host.server().state.sessionOf("N5001"));
	}
}
