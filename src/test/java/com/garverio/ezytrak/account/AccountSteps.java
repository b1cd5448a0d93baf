package com.garverio.ezytrak.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.host.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the login screen, for the tests of the screens behind it. */
public final class AccountSteps {

	private AccountSteps() {
	}

	/** A fresh device with GPS on, the app's static state cleared and the backend stand-in running. */
	public static void freshDevice() throws Exception {
		Host.reset();
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1c0ffee0d15ea5");
	}

	/** Types the user id and password on the login screen and presses Login. */
	public static void typeAndLogin(Activity login, String userId, String password) {
		((EditText) login.findViewById(R.id.username_editText)).setText(userId);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/** Confirms the language that the first login on a device asks for, unless the app goes on without asking. */
	public static void confirmLanguage() {
		Host.settleUntil(() -> isLanguageAsked() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		if (isLanguageAsked()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		}
	}

	/** The alert that the app shows, once it shows (progress dialogs aside). */
	public static AlertDialog shownAlert() {
		Host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing(), 10000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static boolean isLanguageAsked() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_submit) != null;
	}

	/** Logs in from the login screen and returns the screen the app opens next. */
	public static Activity login(String userId, String password) throws Exception {
		Activity login = Host.start(LoginActivity.class, new Intent());
		typeAndLogin(login, userId, password);
		confirmLanguage();
		return Host.follow(20000);
	}
}
