package com.garverio.ezytrak.delivery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the delivery tests: the host's backend stand-in, started afresh for each test (so every
 * test starts from the seed data), and the courier's login through the app's login screen up to the home screen.
 */
final class DeliveryHost {

	static BackendServer server;

	private DeliveryHost() {
	}

	/** Logs the courier C1001 (route R01, confirmed DRS0001) in, as a person does on a fresh device. */
	static void login() throws Exception {
		Host.reset();
		server = Host.server();
		PackageInfo deviceManagement = new PackageInfo();
		deviceManagement.packageName = "com.zenprise";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(deviceManagement);
		Activity login = Host.start(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.username_editText)).setText("C1001");
		((TextView) login.findViewById(R.id.password_edittext)).setText("courier1");
		login.findViewById(R.id.login_button).performClick();
		// The language prompt that follows the first login.
		Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null, 20000);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		Activity screen;
		while ((screen = Host.follow(20000)) != null && !(screen instanceof HomeActivity)) {
			Host.settle(500);
		}
		assertNotNull("the home screen", screen);
		Host.settle(1000);
	}

	/** Starts a screen the way the home menu starts it. */
	static <T extends Activity> T startFromMenu(Class<T> activityClass, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
		intent.putExtra("ScreenTitle", title);
		return Host.start(activityClass, intent);
	}

	/** The courier's DRS item as the server keeps it. */
	static com.google.gson.JsonObject serverItem(String itemNumber) {
		return server.state.manifestOf(itemNumber).item(itemNumber);
	}

	static EzyTrakSharedPreferences preferences() {
		return EzyTrakSharedPreferences.getSharedPreferencesWrapper(RuntimeEnvironment.getApplication());
	}
}
